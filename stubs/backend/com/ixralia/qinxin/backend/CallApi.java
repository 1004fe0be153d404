package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.backend.Model.User;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the backend replacement (see Backend): the call endpoints (protocol §4.3 ApplyCall to
 * SuiJiCall) and the team chat (§4.7 GetTeamMsg, GetClientToMsg). An accepted call application
 * lets both users call each other; a call lasts what the caller's balance buys at the callee's
 * price; a random match is an online user of the other sex. The team answers each message with
 * a plain receipt that counts the user's messages.
 */
class CallApi {
    /** from asks to for the call permission; through once to accepts. */
    static class Apply {
        String from, to, subject;
        boolean through;
    }

    /** type "2" the user's message, "1" the team's. */
    static class TeamMsg {
        String id, userId, type, message, createtime;
    }

    static final List<Apply> applies = new ArrayList<>();
    static final List<TeamMsg> teamMsgs = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        Model m = Model.get();
        Backend.api("ApplyCall", r -> {
            User from = r.user("fromid"), to = r.user("toid");
            if (m.blacks.contains(Model.pair(to.id, from.id))) {
                return Backend.fail("对方已将你加入黑名单");
            }
            applies.removeIf(a -> a.from.equals(from.id) && a.to.equals(to.id));
            Apply apply = new Apply();
            apply.from = from.id;
            apply.to = to.id;
            apply.subject = r.p("subject");
            applies.add(apply);
            return Backend.ok("通话申请已发送");
        });
        Backend.api("AllLoseApply", r -> {
            User self = r.user("fromid");
            JSONArray list = new JSONArray();
            for (int i = applies.size() - 1; i >= 0; i--) {
                Apply a = applies.get(i);
                if (a.to.equals(self.id)) {
                    list.put(new JSONObject().put("subject", a.subject).put("isThrough", a.through ? "1" : "0")
                            .put("userInfo", m.json(m.user(a.from), r, false)));
                }
            }
            return Backend.ok(list);
        });
        Backend.api("ApplyCallThrough", r -> {
            Apply apply = apply(r);
            apply.through = true;
            m.callPermissions.add(Model.pair(apply.from, apply.to));
            m.callPermissions.add(Model.pair(apply.to, apply.from));
            return Backend.ok("已同意通话申请");
        });
        Backend.api("DeleteOneApply", r -> {
            applies.remove(apply(r));
            return Backend.ok("已忽略");
        });
        Backend.api("CallPrice", r -> {
            User caller = r.user("fromid"), callee = r.user("toid");
            double price = Double.parseDouble(callee.userPrice);
            return Backend.ok(new JSONObject().put("userPrice", callee.userPrice)
                    .put("callTotalTime", price > 0 ? (int) Math.floor(caller.AccountBalance / price * 60) : 0));
        });
        Backend.api("SuiJiCall", r -> {
            List<User> found = new ArrayList<>();
            for (User u : m.users) {
                if (u.isOnline.equals("1") && !u.userSex.isEmpty() && !u.userSex.equals(r.p("sex"))) {
                    found.add(u);
                }
            }
            return found.isEmpty() ? Backend.fail("暂时没有在线的异性，请稍后再试")
                    : Backend.ok(m.json(found.get(random.nextInt(found.size())), r, false));
        });
        Backend.api("GetTeamMsg", r -> {
            User u = r.user("userid");
            JSONArray list = new JSONArray();
            for (TeamMsg t : teamMsgs) {
                if (t.userId.equals(u.id)) {
                    list.put(new JSONObject().put("id", t.id).put("type", t.type).put("message", t.message)
                            .put("createtime", t.createtime));
                }
            }
            return Backend.ok(list);
        });
        Backend.api("GetClientToMsg", r -> {
            User u = r.user("userid");
            if (r.p("msg").trim().isEmpty()) {
                return Backend.fail("消息不能为空");
            }
            team(u, "2", r.p("msg"));
            int sent = 0;
            for (TeamMsg t : teamMsgs) {
                sent += t.userId.equals(u.id) && t.type.equals("2") ? 1 : 0;
            }
            team(u, "1", "情信团队已收到你的第" + sent + "条留言，会尽快回复你");
            return Backend.ok("发送成功");
        });
    }

    /** The application from toid to fromid; a failure reply when there is none. */
    private static Apply apply(Req r) {
        for (Apply a : applies) {
            if (a.from.equals(r.p("toid")) && a.to.equals(r.p("fromid"))) {
                return a;
            }
        }
        throw new Backend.Fail("该申请不存在");
    }

    private static void team(User u, String type, String message) {
        TeamMsg t = new TeamMsg();
        t.id = Model.get().newId();
        t.userId = u.id;
        t.type = type;
        t.message = message;
        t.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        teamMsgs.add(t);
    }
}
