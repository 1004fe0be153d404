package com.ixralia.qinxin.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend replacement (see Backend): its one in-memory state, shared by every area.
 * Model.get() is the instance; handlers run holding its lock, so a test that reads or changes it
 * while the server runs synchronizes on it too. Ids come from one counter; times are Unix seconds.
 * Relations between two users are kept as keys pair(owner, target).
 */
public class Model {
    public static class User {
        public String id, userName, password = "", userSex = "", userBir = "", userSignature = "", Emotional = "",
                Career = "", Instrest = "", area = "", userHeaderImg = "", bgImgPath = "", userPrice = "0.0",
                userToken, userMobile = "", wxName = "", pushId = "", clientNumber, clientPass, isOnline = "0",
                userLocationJing = "", userLocationWei = "";
        public int roseLeave, callTotalNum;
        public double AccountBalance;
    }

    /** isImage/isVedio "1"/"0"; mediaPaths "f,w,h;f,w,h" for images, the file name for a video. */
    public static class Post {
        public String id, userId, isImage = "0", isVedio = "0", mediaPaths = "", thumbPath = "", message = "",
                location = "";
        public long pubTime;
    }

    /** A like (love) or roses on a post; toId is the post's owner. */
    public static class Prise {
        public String id, fromId, toId, postId;
        public boolean love, read, hidden;
        public int roseNum;
        public long time;
    }

    public static class Follow {
        public String from, to;
        public long time;
        public boolean seen;
    }

    /** taskType "callTime", "yaoqing" or "register"; state "1" open, "2" done, "3" claimed. */
    public static class Task {
        public String id, userId, taskType, state;
    }

    /** isConsume/isCash "1"/"0": (0,0) recharge, (1,0) spending, (1,1) withdrawal; state "1" paid or paid out. */
    public static class Order {
        public String orderNum, userId, useWay, isConsume, isCash, state;
        public double num;
        public long createTime;
    }

    private static final Model model = new Model();
    private static final SecureRandom random = new SecureRandom();
    private long seq = 0;

    public final List<User> users = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Prise> prises = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** pair(owner, target): owner has blacklisted target. */
    public final Set<String> blacks = new HashSet<>();
    /** pair(owner, target) -> owner's remark for target. */
    public final Map<String, String> remarks = new HashMap<>();
    /** pair(caller, callee): caller may call callee. */
    public final Set<String> callPermissions = new HashSet<>();
    /** mobile -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** url path ("/upload/images/<userid>/<name>") -> content. */
    public final Map<String, byte[]> files = new HashMap<>();

    public static Model get() {
        return model;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String pair(String owner, String target) {
        return owner + "/" + target;
    }

    public synchronized String newId() {
        return String.valueOf(++seq);
    }

    /** A new user with this login name and password, as registration makes one. */
    public synchronized User addUser(String userName, String password) {
        User user = new User();
        user.id = newId();
        user.userName = userName;
        user.password = password;
        user.userToken = Long.toHexString(random.nextLong());
        user.clientNumber = String.valueOf(60000000000L + Long.parseLong(user.id));
        user.clientPass = Long.toHexString(random.nextLong());
        users.add(user);
        for (String type : new String[] { "callTime", "yaoqing", "register" }) {
            Task task = new Task();
            task.id = newId();
            task.userId = user.id;
            task.taskType = type;
            task.state = type.equals("register") ? "2" : "1";
            tasks.add(task);
        }
        return user;
    }

    /** A new order of the user's, made now; its number is the time and a new id. */
    public synchronized Order addOrder(String userId, double num, String useWay, String isConsume, String isCash,
            String state) {
        Order order = new Order();
        order.createTime = now();
        order.orderNum = order.createTime + newId();
        order.userId = userId;
        order.num = num;
        order.useWay = useWay;
        order.isConsume = isConsume;
        order.isCash = isCash;
        order.state = state;
        orders.add(order);
        return order;
    }

    public synchronized User user(String id) {
        return find(users, user -> user.id.equals(id));
    }

    public synchronized <T> T find(List<T> list, Predicate<T> test) {
        for (T item : list) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** A new post of the user's, published now. */
    public synchronized Post addPost(String userId, String isImage, String isVedio, String mediaPaths,
            String thumbPath, String message, String location) {
        Post post = new Post();
        post.id = newId();
        post.userId = userId;
        post.isImage = isImage;
        post.isVedio = isVedio;
        post.mediaPaths = mediaPaths;
        post.thumbPath = thumbPath;
        post.message = message;
        post.location = location;
        post.pubTime = now();
        posts.add(post);
        return post;
    }

    /** A new unread like (love) or roseNum roses from fromId on the post, made now. */
    public synchronized Prise addPrise(String fromId, Post post, boolean love, int roseNum) {
        Prise prise = new Prise();
        prise.id = newId();
        prise.fromId = fromId;
        prise.toId = post.userId;
        prise.postId = post.id;
        prise.love = love;
        prise.roseNum = roseNum;
        prise.time = now();
        prises.add(prise);
        return prise;
    }

    /** Makes and keeps a new random code for the mobile, and logs it (no SMS can be sent). */
    public synchronized String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        Backend.log("SMS to " + mobile + ": code " + code);
        return code;
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * Keeps an uploaded file at /upload/<dir>/<userId>/<name> ("images" or "vedios") and returns the
     * new name, unique, with the upload's extension.
     */
    public synchronized String store(String userId, String dir, Req.Upload upload) {
        String name = upload.filename == null ? "" : upload.filename;
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        name = System.currentTimeMillis() + newId() + ext;
        files.put("/upload/" + dir + "/" + userId + "/" + name, upload.data);
        return name;
    }

    /** Unix seconds at 00:00 today. */
    public static long todayStart() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    /**
     * The user object of protocol §3.1. self: the full form with the private fields; otherwise the
     * public form. The relation flags and remark are for req's "fromid", length from its jing/wei.
     */
    public synchronized JSONObject json(User u, Req req, boolean self) {
        try {
            JSONObject o = new JSONObject();
            String[] keys = { "id", "userName", "userHeaderImg", "bgImgPath", "userSex", "userBir", "userSignature",
                    "Emotional", "Career", "Instrest", "area", "userPrice", "clientNumber", "isOnline",
                    "userLocationJing", "userLocationWei" };
            String[] values = { u.id, u.userName, u.userHeaderImg, u.bgImgPath, u.userSex, u.userBir,
                    u.userSignature, u.Emotional, u.Career, u.Instrest, u.area, u.userPrice, u.clientNumber,
                    u.isOnline, u.userLocationJing, u.userLocationWei };
            for (int i = 0; i < keys.length; i++) {
                o.put(keys[i], values[i]);
            }
            if (self) {
                o.put("userToken", u.userToken).put("userMobile", u.userMobile).put("wxName", u.wxName)
                        .put("pushId", u.pushId).put("clientPass", u.clientPass).put("roseLeave", u.roseLeave)
                        .put("AccountBalance", String.valueOf(u.AccountBalance));
            }
            int love = 0, rose = 0, todayLove = 0, todayRose = 0;
            long today = todayStart();
            for (Prise prise : prises) {
                if (prise.toId.equals(u.id)) {
                    int n = prise.love ? 1 : prise.roseNum;
                    love += prise.love ? 1 : 0;
                    rose += prise.love ? 0 : n;
                    todayLove += prise.love && prise.time >= today ? 1 : 0;
                    todayRose += !prise.love && prise.time >= today ? n : 0;
                }
            }
            o.put("userLovepraiseNum", love).put("userRosepraiseNum", rose).put("todayLovepraiseNum", todayLove)
                    .put("todayRosepraiseNum", todayRose);
            int following = 0, followers = 0;
            for (Follow follow : follows) {
                following += follow.from.equals(u.id) ? 1 : 0;
                followers += follow.to.equals(u.id) ? 1 : 0;
            }
            o.put("userAttensionNum", following).put("userAttensionedNum", followers);
            o.put("callTotalNum", u.callTotalNum).put("callTotalNumFormat",
                    u.callTotalNum < 10000 ? String.valueOf(u.callTotalNum) : String.format(Locale.ROOT, "%.1f万", u.callTotalNum / 10000.0));
            JSONArray media = new JSONArray();
            List<Post> own = new ArrayList<>();
            for (Post post : posts) {
                if (post.userId.equals(u.id) && post.isImage.equals("1")) {
                    own.add(post);
                }
            }
            own.sort(Comparator.comparingLong((Post post) -> post.pubTime).reversed());
            for (Post post : own) {
                for (String entry : post.mediaPaths.split(";")) {
                    media.put(entry);
                }
            }
            o.put("userMediaPath", media);
            String viewer = req == null ? "" : req.p("fromid");
            o.put("isAttensioned", find(follows, f -> f.from.equals(viewer) && f.to.equals(u.id)) != null)
                    .put("isBlack", blacks.contains(pair(viewer, u.id)))
                    .put("canCall", callPermissions.contains(pair(viewer, u.id)));
            String remark = remarks.get(pair(viewer, u.id));
            o.put("remark", remark == null ? "" : remark);
            o.put("length", req == null ? "" : length(req.p("jing"), req.p("wei"), u));
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The post object of protocol §3.2, its counts from the prises on it; isPrised: fromid has
     * liked it.
     */
    public synchronized JSONObject postJson(Post post, String fromid) {
        try {
            int love = 0, rose = 0;
            boolean prised = false;
            for (Prise prise : prises) {
                if (prise.postId.equals(post.id)) {
                    love += prise.love ? 1 : 0;
                    rose += prise.love ? 0 : prise.roseNum;
                    prised |= prise.love && prise.fromId.equals(fromid);
                }
            }
            return new JSONObject().put("id", post.id).put("userId", post.userId).put("isImage", post.isImage)
                    .put("isVedio", post.isVedio).put("MediaPaths", post.mediaPaths).put("thumbPath", post.thumbPath)
                    .put("message", post.message).put("pubTime", post.pubTime).put("Location", post.location)
                    .put("rosePriseNum", rose).put("lovePriseNum", love).put("isPrised", prised);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Distance text from (jing, wei) to u's location; "" when either is unknown. */
    private static String length(String jing, String wei, User u) {
        try {
            double m = meters(Double.parseDouble(wei), Double.parseDouble(jing), Double.parseDouble(u.userLocationWei),
                    Double.parseDouble(u.userLocationJing));
            return m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Great-circle distance in meters. */
    public static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
