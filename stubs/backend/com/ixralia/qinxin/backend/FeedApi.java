/*
 * Registers the feed endpoints with Backend, all working on the shared Model's posts, prises,
 * follows and blacks. FaShuoShuo decodes each upload, with ImageIO for photos or jcodec's first
 * frame for a single video, stores it, and joins the stored entries with ";", each photo entry
 * followed by ",width,height". QinXinQuan shows the user's own posts and those of followed
 * authors, unless the pair (self, author) is in blacks, sorted by NEWEST and paged by PAGE_SIZE.
 * The newest helper reverses prise order by inserting at the front, and messages marks every prise
 * it returns as read. RosePriseOneImg spends the sender's roseLeave first, then charges
 * AccountBalance, with an order record, for the rest.
 */
package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.backend.Model.Post;
import com.ixralia.qinxin.backend.Model.Prise;
import com.ixralia.qinxin.backend.Model.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import org.jcodec.api.FrameGrab;
import org.jcodec.scale.AWTUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the backend replacement (see Backend): the friends' feed and its posts (protocol §4.4):
 * photo, video and text posts, the feed, likes, roses, deleting a post and its share page; and the
 * like and rose messages with their reminder (§4.5). A photo's entry carries its real size; a
 * video's thumbnail is its first frame (jcodec).
 */
class FeedApi {
    static final int PAGE_SIZE = 10;

    static void register() {
        Model m = Model.get();
        Backend.api("FaShuoShuo", r -> {
            User u = r.user("userid");
            boolean video = r.p("isvedio").equals("1");
            if (r.files.isEmpty() || r.files.size() > (video ? 1 : 9)) {
                return Backend.fail(video ? "请上传一个视频" : "请上传1到9张图片");
            }
            List<String> entries = new ArrayList<>();
            String thumb = "";
            for (Req.Upload upload : r.files) {
                BufferedImage image = video ? firstFrame(upload.data) : ImageIO.read(new ByteArrayInputStream(upload.data));
                if (image == null) {
                    return Backend.fail(video ? "视频无法读取" : "图片无法读取");
                }
                if (video) {
                    Req.Upload frame = new Req.Upload();
                    frame.filename = "thumb.png";
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    frame.data = png.toByteArray();
                    thumb = m.store(u.id, "images", frame);
                    entries.add(m.store(u.id, "vedios", upload));
                } else {
                    entries.add(m.store(u.id, "images", upload) + "," + image.getWidth() + "," + image.getHeight());
                }
            }
            m.addPost(u.id, video ? "0" : "1", video ? "1" : "0", String.join(";", entries), thumb, r.p("message"),
                    r.p("location"));
            return Backend.ok("发布成功");
        });
        Backend.api("FaShuoShuoWenZi", r -> {
            if (r.p("message").trim().isEmpty()) {
                return Backend.fail("内容不能为空");
            }
            m.addPost(r.user("userid").id, "0", "0", "", "", r.p("message"), r.p("location"));
            return Backend.ok("发布成功");
        });
        Backend.api("QinXinQuan", r -> {
            User self = r.user("fromid");
            List<Post> shown = new ArrayList<>();
            for (Post post : m.posts) {
                String author = post.userId;
                if ((author.equals(self.id) || m.find(m.follows, f -> f.from.equals(self.id) && f.to.equals(author)) != null)
                        && !m.blacks.contains(Model.pair(self.id, author))) {
                    shown.add(post);
                }
            }
            shown.sort(NEWEST);
            int page = r.p("page").matches("\\d{1,6}") ? Integer.parseInt(r.p("page")) : 1;
            JSONArray friends = new JSONArray();
            for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < Math.min(shown.size(), Math.max(page, 1) * PAGE_SIZE); i++) {
                Post post = shown.get(i);
                JSONArray love = new JSONArray(), rose = new JSONArray();
                for (Prise prise : newest(p -> p.postId.equals(post.id))) {
                    JSONObject giver = m.json(m.user(prise.fromId), r, false);
                    (prise.love ? love : rose).put(prise.love ? giver : giver.put("RoseNum", prise.roseNum));
                }
                friends.put(new JSONObject().put("info", m.json(m.user(post.userId), r, false)).put("img",
                        m.postJson(post, self.id).put("imagePrise", new JSONObject().put("lovePrise", love).put("rosePrise", rose))));
            }
            return Backend.ok(new JSONObject().put("userInfo", m.json(self, r, true)).put("friendInfo", friends));
        });
        Backend.api("QinXinTiXin", r -> {
            User self = r.user("fromid");
            List<Prise> unread = newest(p -> p.toId.equals(self.id) && !p.read && !p.hidden);
            JSONArray senders = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (Prise prise : unread) {
                if (!seen.contains(prise.fromId)) {
                    seen.add(prise.fromId);
                    senders.put(m.json(m.user(prise.fromId), r, false));
                }
            }
            return Backend.ok(new JSONObject().put("priseNum", String.valueOf(unread.size())).put("memInfo", senders));
        });
        Backend.api("AllDianZhanOrHua", r -> messages(r, false));
        Backend.api("DianZhanUnRead", r -> messages(r, true));
        Backend.api("DeleteDianZhan", r -> {
            Prise prise = m.find(m.prises, p -> p.id.equals(r.p("id")) && p.toId.equals(r.p("fromid")) && !p.hidden);
            if (prise == null) {
                return Backend.fail("该消息已不存在");
            }
            prise.hidden = true;
            return Backend.ok("删除成功");
        });
        Backend.api("DeleteMoreDianZhan", r -> {
            List<String> ids = List.of(r.p("id").split(","));
            for (Prise prise : m.prises) {
                prise.hidden |= ids.contains(prise.id) && prise.toId.equals(r.p("fromid"));
            }
            return Backend.ok("已清空");
        });
        Backend.api("GetShare", r -> {
            Post post = m.find(m.posts, p -> p.id.equals(r.p("logid")));
            if (post == null) {
                return page("该动态已不存在");
            }
            StringBuilder media = new StringBuilder();
            for (String entry : post.mediaPaths.isEmpty() || post.isVedio.equals("1") ? new String[0] : post.mediaPaths.split(";")) {
                media.append("<img src=\"/upload/images/").append(post.userId).append('/').append(entry.split(",")[0]).append("\">");
            }
            if (post.isVedio.equals("1")) {
                media.append("<video controls src=\"/upload/vedios/").append(post.userId).append('/').append(post.mediaPaths)
                        .append("\" poster=\"/upload/images/").append(post.userId).append('/').append(post.thumbPath).append("\"></video>");
            }
            return page("<h3>" + html(m.user(post.userId).userName) + "</h3><p>" + html(post.message) + "</p>" + media
                    + "<p>" + html(post.location) + "</p>");
        });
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

    static final Comparator<Post> NEWEST = Comparator.comparingLong((Post p) -> p.pubTime)
            .thenComparingLong(p -> Long.parseLong(p.id)).reversed();

    /** The prises that pass the test, newest first. */
    private static List<Prise> newest(java.util.function.Predicate<Prise> test) {
        List<Prise> found = new ArrayList<>();
        for (Prise prise : Model.get().prises) {
            if (test.test(prise)) {
                found.add(0, prise);
            }
        }
        return found;
    }

    /**
     * The like and rose messages on fromid's posts that fromid hasn't deleted (unread: only those
     * not yet read), newest first; they are read from now on. A message's imageInfo carries its own
     * time as pubTime and, for roses, its own count as rosePriseNum.
     */
    private static Object messages(Req r, boolean unread) throws Exception {
        Model m = Model.get();
        User self = r.user("fromid");
        JSONArray love = new JSONArray(), rose = new JSONArray();
        for (Prise prise : newest(p -> p.toId.equals(self.id) && !p.hidden && !(unread && p.read))) {
            JSONObject post = m.postJson(m.find(m.posts, p -> p.id.equals(prise.postId)), self.id)
                    .put("pubTime", prise.time);
            (prise.love ? love : rose).put(new JSONObject().put("priseId", prise.id)
                    .put("imageInfo", prise.love ? post : post.put("rosePriseNum", prise.roseNum))
                    .put("userinfo", m.json(m.user(prise.fromId), r, false)));
            prise.read = true;
        }
        return Backend.ok(new JSONObject().put("lovePrise", love).put("rosePrise", rose));
    }

    /** The video's first frame, or null when it can't be decoded. */
    private static BufferedImage firstFrame(byte[] video) throws Exception {
        File file = File.createTempFile("video", ".mp4");
        try {
            Files.write(file.toPath(), video);
            return AWTUtil.toBufferedImage(FrameGrab.getFrameFromFile(file, 0));
        } catch (Exception e) {
            return null;
        } finally {
            file.delete();
        }
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>情信</title></head><body>" + body
                + "</body></html>";
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
