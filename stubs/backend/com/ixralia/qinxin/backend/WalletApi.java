package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.backend.Model.Order;
import com.ixralia.qinxin.backend.Model.Task;
import com.ixralia.qinxin.backend.Model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the backend replacement (see Backend): the wallet endpoints of rose tasks, call prices,
 * withdrawals and orders (protocol §4.2 CallPriceList/ChangeUserPrice, §4.6). A claimed task gives
 * REWARD roses; a withdrawal checks the SMS code last sent to the bound mobile and the balance.
 * The invite task is done when a friend registers through the invitation; the app's registration
 * names no inviter, so nothing here sets it (a test does).
 */
class WalletApi {
    static final int REWARD = 10;
    static final int PAGE = 10;
    static final String[] PRICES = { "免费", "0.5元/分钟", "1元/分钟", "2元/分钟" };

    static void register() {
        Model m = Model.get();
        Backend.api("AllTask", r -> {
            User u = r.user("fromid");
            JSONObject tasks = new JSONObject();
            for (Task t : m.tasks) {
                if (t.userId.equals(u.id)) {
                    tasks.put(t.taskType, new JSONObject().put("id", t.id).put("userId", t.userId)
                            .put("userName", u.userName).put("taskType", t.taskType).put("state", t.state));
                }
            }
            return Backend.ok(tasks);
        });
        Backend.api("GetTaskRose", r -> {
            User u = r.user("fromid");
            Task t = m.find(m.tasks, x -> x.id.equals(r.p("taskid")) && x.userId.equals(u.id));
            if (t == null || !t.state.equals("2")) {
                return Backend.fail(t != null && t.state.equals("3") ? "任务已经领取过了" : "任务还没有完成");
            }
            t.state = "3";
            u.roseLeave += REWARD;
            return Backend.ok("领取成功，获得" + REWARD + "朵玫瑰！");
        });
        Backend.api("CallPriceList", r -> Backend.ok(new JSONArray(PRICES)));
        Backend.api("ChangeUserPrice", r -> {
            User u = r.user("fromid");
            if (!r.p("price").matches("\\d+(\\.\\d+)?")) {
                return Backend.fail("价格有误");
            }
            u.userPrice = r.p("price");
            return Backend.ok("通话价格已设为" + u.userPrice + "元/分钟");
        });
        Backend.api("TiXian", r -> {
            User u = r.user("fromid");
            double num = r.p("num").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.p("num")) : 0;
            if (u.userMobile.isEmpty() || !u.userMobile.equals(r.p("tomobile"))
                    || !r.p("message").equals(m.smsCode(u.userMobile))) {
                return Backend.fail("验证码错误");
            }
            if (num <= 0 || u.AccountBalance < num) {
                return Backend.fail(num <= 0 ? "提现金额有误" : "账户余额不足");
            }
            u.AccountBalance -= num;
            m.addOrder(u.id, num, "提现到支付宝 " + r.p("toaccount"), "1", "1", "0");
            return Backend.ok("提现申请已提交");
        });
        Backend.api("AccountRecord", r -> {
            User u = r.user("fromid");
            List<Order> own = new ArrayList<>();
            for (Order o : m.orders) {
                if (o.userId.equals(u.id)) {
                    own.add(o);
                }
            }
            Collections.reverse(own);
            own.sort(Comparator.comparingLong((Order o) -> o.createTime).reversed());
            int page = r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 1;
            JSONArray list = new JSONArray();
            for (int i = Math.max(page - 1, 0) * PAGE; i < Math.min(page * PAGE, own.size()); i++) {
                Order o = own.get(i);
                list.put(new JSONObject().put("orderNum", o.orderNum).put("num", o.num).put("useWay", o.useWay)
                        .put("createTime", o.createTime).put("isConsume", o.isConsume).put("isCash", o.isCash)
                        .put("state", o.state));
            }
            return Backend.ok(list);
        });
    }
}
