package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.backend.Model.Post;
import com.ixralia.qinxin.backend.Model.Prise;
import com.ixralia.qinxin.backend.Model.User;

/**
 * Part of the backend replacement (see Backend): the friends' feed and its posts (protocol §4.4):
 * likes, roses and deleting a post.
 */
class FeedApi {
    static void register() {
        Model m = Model.get();
        Backend.api("LovePriseOneImg", r -> {
            Post post = post(r);
            if (like(r, post) != null) {
                return Backend.fail("已经赞过了");
            }
            m.addPrise(r.user("fromid").id, post, true, 0);
            return Backend.ok("点赞成功");
        });
        Backend.api("CancelUserImgPrise", r -> {
            if (!m.prises.remove(like(r, post(r)))) {
                return Backend.fail("还没有赞过");
            }
            return Backend.ok("已取消赞");
        });
        Backend.api("RosePriseOneImg", r -> {
            Post post = post(r);
            User from = r.user("fromid");
            int n;
            try {
                n = Integer.parseInt(r.p("rosenum").trim());
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n < 1) {
                return Backend.fail("玫瑰数量不正确");
            }
            int stock = Math.min(n, from.roseLeave);
            if (from.AccountBalance < n - stock) {
                return Backend.fail("余额不足");
            }
            from.roseLeave -= stock;
            if (n > stock) {
                from.AccountBalance -= n - stock;
                m.addOrder(from.id, n - stock, "购买玫瑰 " + (n - stock) + "朵", "1", "0", "1");
            }
            m.addPrise(from.id, post, false, n);
            return Backend.ok("送花成功");
        });
        Backend.api("DeleteImg", r -> {
            Post post = post(r);
            if (!post.userId.equals(r.p("fromid"))) {
                return Backend.fail("只能删除自己的动态");
            }
            m.posts.remove(post);
            m.prises.removeIf(prise -> prise.postId.equals(post.id));
            return Backend.ok("删除成功");
        });
    }

    /** The post whose id is the request's imgid; a failure reply when there is none. */
    static Post post(Req r) {
        Model m = Model.get();
        Post post = m.find(m.posts, p -> p.id.equals(r.p("imgid")));
        if (post == null) {
            throw new Backend.Fail("该动态已不存在");
        }
        return post;
    }

    /** fromid's like on the post, or null. */
    private static Prise like(Req r, Post post) {
        Model m = Model.get();
        return m.find(m.prises, p -> p.love && p.postId.equals(post.id) && p.fromId.equals(r.p("fromid")));
    }
}
