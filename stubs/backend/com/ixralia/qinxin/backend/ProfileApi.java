package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.backend.Model.Follow;
import com.ixralia.qinxin.backend.Model.Post;
import com.ixralia.qinxin.backend.Model.Prise;
import com.ixralia.qinxin.backend.Model.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the backend replacement (see Backend): the profile and user-list endpoints (protocol
 * §4.2, §4.3): a user's profile, the user search by name and distance, the report types, and the
 * Discover tab's counts.
 */
class ProfileApi {
    /** The report types, a setting of the server: id, name. */
    static final String[][] REPORT_TYPES = { { "1", "色情" }, { "2", "诈骗" }, { "3", "骚扰" }, { "4", "广告" },
            { "5", "侵权" }, { "6", "其它" } };

    static void register() {
        Model m = Model.get();
        Backend.api("GetUserInfo", r -> Backend.ok(m.json(r.user("toid"), r, r.p("fromid").equals(r.p("toid")))));
        Backend.api("SearchUserFromName", r -> {
            List<User> found = new ArrayList<>();
            for (User u : m.users) {
                if (u.userName.contains(r.p("username").trim())) {
                    found.add(u);
                }
            }
            found.sort(Comparator.comparingDouble(u -> distance(r, u)));
            JSONArray list = new JSONArray();
            for (User u : found) {
                list.put(m.json(u, r, false));
            }
            return Backend.ok(list);
        });
        Backend.api("AllReporType", r -> {
            JSONArray list = new JSONArray();
            for (String[] type : REPORT_TYPES) {
                list.put(new JSONObject().put("id", type[0]).put("reportTypeName", type[1]));
            }
            return Backend.ok(list);
        });
        Backend.api("UpdateMain3", r -> {
            User self = r.user("fromid");
            int prises = 0;
            for (Prise prise : m.prises) {
                prises += prise.toId.equals(self.id) && !prise.read && !prise.hidden ? 1 : 0;
            }
            Follow newest = null;
            int fans = 0;
            for (Follow follow : m.follows) {
                if (follow.to.equals(self.id) && !follow.seen) {
                    fans++;
                    newest = newest == null || follow.time >= newest.time ? follow : newest;
                }
            }
            Post latest = null;
            for (Post post : m.posts) {
                String author = post.userId;
                if (m.find(m.follows, f -> f.from.equals(self.id) && f.to.equals(author)) != null
                        && (latest == null || post.pubTime >= latest.pubTime)) {
                    latest = post;
                }
            }
            return Backend.ok(new JSONObject().put("priseNsum", String.valueOf(prises))
                    .put("attensionInfo", latest == null ? "" : m.json(m.user(latest.userId), r, false))
                    .put("newAttensionNum", String.valueOf(fans))
                    .put("newAttensionMenInfo", newest == null ? "" : m.json(m.user(newest.from), r, false)));
        });
    }

    /** Meters from the request's jing/wei to the user; users or requests without a position last. */
    private static double distance(Req r, User u) {
        try {
            return Model.meters(Double.parseDouble(r.p("wei")), Double.parseDouble(r.p("jing")),
                    Double.parseDouble(u.userLocationWei), Double.parseDouble(u.userLocationJing));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }
}
