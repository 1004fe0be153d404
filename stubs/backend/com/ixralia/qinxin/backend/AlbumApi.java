/*
 * Registers the album endpoints with Backend over the shared Model. GetAllImgs filters the owner's
 * posts, sorts them with FeedApi.NEWEST and returns the requested page of FeedApi.PAGE_SIZE posts.
 * A page that is not 1 to 6 digits, or is below 1, counts as 1. GetInfoImg walks the prises from
 * the end of the list, listing each like and summing the roses per giver in the order each giver
 * first appears.
 */
package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.backend.Model.Post;
import com.ixralia.qinxin.backend.Model.Prise;
import com.ixralia.qinxin.backend.Model.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the backend replacement (see Backend): the album's endpoints (protocol §4.2, §4.4): a
 * picture's upload, the album cover, the pages of a user's posts and a post with its likers and
 * rose givers (newest first: prises are kept in the order they were made).
 */
class AlbumApi {
    static void register() {
        Model m = Model.get();
        Backend.api("UploadFile", r -> {
            User u = r.user("fromid");
            if (r.files.isEmpty()) {
                return Backend.fail("没有收到图片");
            }
            return Backend.ok(m.store(u.id, "images", r.files.get(0)));
        });
        Backend.api("ChangBgImg", r -> {
            User u = r.user("fromid");
            if (!m.files.containsKey("/upload/images/" + u.id + "/" + r.p("img"))) {
                return Backend.fail("图片不存在");
            }
            u.bgImgPath = r.p("img");
            return Backend.ok("封面已更换");
        });
        Backend.api("GetAllImgs", r -> {
            User owner = r.user("userid");
            List<Post> own = new ArrayList<>();
            for (Post post : m.posts) {
                if (post.userId.equals(owner.id)) {
                    own.add(post);
                }
            }
            own.sort(FeedApi.NEWEST);
            int page = r.p("page").matches("\\d{1,6}") ? Math.max(Integer.parseInt(r.p("page")), 1) : 1;
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * FeedApi.PAGE_SIZE; i < Math.min(page * FeedApi.PAGE_SIZE, own.size()); i++) {
                list.put(m.postJson(own.get(i), ""));
            }
            return Backend.ok(new JSONObject().put("userInfo", m.json(owner, r, false)).put("imageInfo", list));
        });
        Backend.api("GetOneImg", r -> Backend.ok(m.postJson(FeedApi.post(r), r.p("fromid"))));
        Backend.api("GetInfoImg", r -> {
            Post post = FeedApi.post(r);
            Map<String, Integer> roses = new LinkedHashMap<>();
            JSONArray likers = new JSONArray();
            for (int i = m.prises.size() - 1; i >= 0; i--) {
                Prise prise = m.prises.get(i);
                if (prise.postId.equals(post.id) && prise.love) {
                    likers.put(m.json(m.user(prise.fromId), r, false));
                } else if (prise.postId.equals(post.id)) {
                    roses.merge(prise.fromId, prise.roseNum, Integer::sum);
                }
            }
            JSONArray givers = new JSONArray();
            for (Map.Entry<String, Integer> giver : roses.entrySet()) {
                givers.put(m.json(m.user(giver.getKey()), r, false).put("RoseNum", giver.getValue()));
            }
            return Backend.ok(new JSONObject().put("pubUserInfo", m.json(m.user(post.userId), r, false))
                    .put("imgInfo", m.postJson(post, r.p("fromid")))
                    .put("priseInfo", new JSONObject().put("rosePrise", new JSONObject().put("priseUser", givers))
                            .put("lovePrise", new JSONObject().put("priseUser", likers))));
        });
    }
}
