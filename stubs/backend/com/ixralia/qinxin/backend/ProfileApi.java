package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.backend.Model.Follow;
import com.ixralia.qinxin.backend.Model.Post;
import com.ixralia.qinxin.backend.Model.Prise;
import com.ixralia.qinxin.backend.Model.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the backend replacement (see Backend): the profile and user-list endpoints (protocol
 * §4.2, §4.3): a user's profile and its changes, the user search by name and distance, follows,
 * blacklist, remarks, reports, contacts, the four user lists (PAGE users a page, pages from 0,
 * newest first), the report types, and the Discover tab's counts. New fans are the followers of
 * the last NEW_DAYS days; serving them marks every follow of the user seen.
 */
public class ProfileApi {
    /** The report types, a setting of the server: id, name; the app's fallback (LogUtil) has the same. */
    static final String[][] REPORT_TYPES = { { "1", "色情" }, { "2", "欺诈" }, { "3", "骚扰" }, { "4", "侵权" },
            { "5", "其它" } };
    static final String[] EMOTIONAL = { "保密", "单身", "热恋中", "已婚" };
    static final int PAGE = 20, NEW_DAYS = 7;
    /** Each report as { from id, to id, type id, Unix seconds }, newest last. */
    public static final List<String[]> reports = new ArrayList<>();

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
        Backend.api("ChangeBir", r -> {
            User u = r.user("fromid");
            try {
                if (LocalDate.parse(r.p("bir")).isAfter(LocalDate.now())) {
                    return Backend.fail("生日不能晚于今天");
                }
            } catch (java.time.format.DateTimeParseException e) {
                return Backend.fail("生日格式有误");
            }
            u.userBir = r.p("bir");
            return Backend.ok("生日已修改");
        });
        Backend.api("ChangeEmotional", r -> {
            User u = r.user("fromid");
            if (!Arrays.asList(EMOTIONAL).contains(r.p("emotional"))) {
                return Backend.fail("情感状态有误");
            }
            u.Emotional = r.p("emotional");
            return Backend.ok("情感状态已修改");
        });
        Backend.api("ChangeSignature", r -> {
            User u = r.user("fromid");
            if (r.p("sign").length() > 30) {
                return Backend.fail("签名最多30个字");
            }
            u.userSignature = r.p("sign");
            return Backend.ok("签名已修改");
        });
        Backend.api("ChangeCareer", r -> {
            r.user("fromid").Career = r.p("career");
            return Backend.ok("职业已修改");
        });
        Backend.api("ChangeHeadImg", r -> {
            User u = r.user("fromid");
            if (!m.files.containsKey("/upload/images/" + u.id + "/" + r.p("img").split(",")[0])) {
                return Backend.fail("头像图片不存在");
            }
            u.userHeaderImg = r.p("img");
            return Backend.ok("头像已修改");
        });
        Backend.api("Attension", r -> {
            User[] two = two(r);
            if (m.find(m.follows, f -> f.from.equals(two[0].id) && f.to.equals(two[1].id)) == null) {
                Follow follow = new Follow();
                follow.from = two[0].id;
                follow.to = two[1].id;
                follow.time = Model.now();
                m.follows.add(follow);
            }
            return Backend.ok("关注成功");
        });
        Backend.api("Relieve", r -> {
            User[] two = two(r);
            m.follows.removeIf(f -> f.from.equals(two[0].id) && f.to.equals(two[1].id));
            return Backend.ok("已取消关注");
        });
        Backend.api("BlackBoard", r -> {
            User[] two = two(r);
            m.blacks.add(Model.pair(two[0].id, two[1].id));
            return Backend.ok("已加入黑名单");
        });
        Backend.api("OutBlackBoard", r -> {
            User[] two = two(r);
            m.blacks.remove(Model.pair(two[0].id, two[1].id));
            return Backend.ok("已移出黑名单");
        });
        Backend.api("Remark", r -> {
            User[] two = two(r);
            m.remarks.put(Model.pair(two[0].id, two[1].id), r.p("mess"));
            return Backend.ok("备注已保存");
        });
        Backend.api("Report", r -> {
            User[] two = two(r);
            if (Arrays.stream(REPORT_TYPES).noneMatch(type -> type[0].equals(r.p("typeid")))) {
                return Backend.fail("举报类型有误");
            }
            reports.add(new String[] { two[0].id, two[1].id, r.p("typeid"), String.valueOf(Model.now()) });
            return Backend.ok("举报成功，我们会尽快处理");
        });
        Backend.api("DelContact", r -> {
            User[] two = two(r);
            m.callPermissions.remove(Model.pair(two[0].id, two[1].id));
            m.callPermissions.remove(Model.pair(two[1].id, two[0].id));
            return Backend.ok("已解除通话权限");
        });
        Backend.api("GetContacts", r -> {
            User self = r.user("fromid");
            List<User> contacts = new ArrayList<>();
            for (int i = m.users.size() - 1; i >= 0; i--) {
                if (m.callPermissions.contains(Model.pair(self.id, m.users.get(i).id))) {
                    contacts.add(m.users.get(i));
                }
            }
            return page(r, contacts);
        });
        Backend.api("GetAllGuanZhu", r -> page(r, follows(r.user("fromid").id, true, 0)));
        Backend.api("GetAllAttension", r -> page(r, follows(r.user("fromid").id, false, 0)));
        Backend.api("GetNewAttension", r -> {
            User self = r.user("fromid");
            List<User> fans = follows(self.id, false, Model.now() - NEW_DAYS * 86400L);
            for (Follow follow : m.follows) {
                follow.seen |= follow.to.equals(self.id);
            }
            return page(r, fans);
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

    /** The users fromid and toid, two different ones. */
    private static User[] two(Req r) {
        User from = r.user("fromid"), to = r.user("toid");
        if (from == to) {
            throw new Backend.Fail("不能对自己操作");
        }
        return new User[] { from, to };
    }

    /** The users user follows (following) or who follow user, followed since the time, newest first. */
    private static List<User> follows(String user, boolean following, long since) {
        Model m = Model.get();
        List<Follow> found = new ArrayList<>();
        for (Follow follow : m.follows) {
            if ((following ? follow.from : follow.to).equals(user) && follow.time >= since) {
                found.add(0, follow);
            }
        }
        found.sort(Comparator.comparingLong((Follow follow) -> follow.time).reversed());
        List<User> users = new ArrayList<>();
        for (Follow follow : found) {
            users.add(m.user(following ? follow.to : follow.from));
        }
        return users;
    }

    /** The request's page ("page", from 0) of the users, as user objects; [] past the end. */
    private static Object page(Req r, List<User> users) {
        JSONArray list = new JSONArray();
        if (!r.p("page").matches("\\d{1,6}")) {
            return Backend.fail("页码有误");
        }
        int page = Integer.parseInt(r.p("page"));
        for (int i = page * PAGE; i < Math.min(users.size(), (page + 1) * PAGE); i++) {
            list.put(Model.get().json(users.get(i), r, false));
        }
        return Backend.ok(list);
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
