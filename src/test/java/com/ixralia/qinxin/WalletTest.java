/*
 * Robolectric tests for the wallet screens against the in-process backend. Each test creates its
 * own user and edits Model directly to set up balances, tasks or orders before signing in and
 * opening a screen. Values shown by the screens arrive from the backend asynchronously, so
 * assertions on them go through waitUntil. Clicks that only show a dialog or a local toast are
 * checked at once. text reads a TextView's current text by id from any view tree.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.dialogMessage;
import static com.ixralia.qinxin.ScreenSupport.nextStarted;
import static com.ixralia.qinxin.ScreenSupport.signIn;
import static com.ixralia.qinxin.ScreenSupport.start;
import static com.ixralia.qinxin.ScreenSupport.tap;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralia.qinxin.backend.Model;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet screens: rose tasks, call price, a withdrawal from the account overview, and orders,
 * against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void roseTasksShowTheirStatesAndDoneOnesGiveRoses() {
        Model.User user = ScreenSupport.newUser("rose");
        signIn(user);
        Account_GetMeiGui screen = start(Account_GetMeiGui.class);
        View view = screen.getWindow().getDecorView();
        // Resource strings for a task that is still open, done but not claimed, and claimed; the
        // rows' labels are compared against them.
        String open = screen.getString(R.string.accmeigui_str3a), done = screen.getString(R.string.accmeigui_str3),
                claimed = screen.getString(R.string.accmeigui_str4);
        // The third row showing "done" means the task list has loaded; at that point the first two
        // rows are still open.
        waitUntil(() -> done.equals(text(view, R.id.myac_selset3)));
        assertEquals(open, text(view, R.id.myac_selset));
        assertEquals(open, text(view, R.id.myac_selset2));

        view.findViewById(R.id.item_lay1).performClick();
        // An open task answers with a dialog at once, with no request.
        assertEquals("任务未完成哦！", dialogMessage());
        view.findViewById(R.id.item_lay3).performClick();
        // Claiming the done task changes its label after the reply and credits 10 roses on the
        // backend's record.
        waitUntil(() -> claimed.equals(text(view, R.id.myac_selset3)));
        assertEquals(10, user.roseLeave);
        view.findViewById(R.id.item_lay3).performClick();
        assertEquals("任务已经领取过了哦！", dialogMessage());

        // A friend registers through the invitation while the screen is open; then the invite row shares.
        Model.get().find(Model.get().tasks, t -> t.userId.equals(user.id) && t.taskType.equals("yaoqing")).state = "2";
        view.findViewById(R.id.item_lay2).performClick();
        assertTrue(tap("朋友圈"));
        waitUntil(() -> done.equals(text(view, R.id.myac_selset2)));
        // Advances the main looper's clock three seconds, so messages the screen posted with a
        // delay of up to that long are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> claimed.equals(text(view, R.id.myac_selset2)));
        // The second claimed task brings the total from 10 to 20.
        assertEquals(20, user.roseLeave);
    }

    @Test
    public void callPriceIsChosenFromTheServersListSavedAndShown() {
        Model.User user = ScreenSupport.newUser("price");
        signIn(user);
        Account_ZhenQian screen = start(Account_ZhenQian.class);
        View view = screen.getWindow().getDecorView();
        // The price shown for a new user, before any is chosen.
        waitUntil(() -> "0.0元/分钟".equals(text(view, R.id.myac_selset)));
        // Until the server's list has come, the sheet offers the screen's own.
        waitUntil(() -> view.findViewById(R.id.myac_selset).performClick() && tap("0.5元/分钟"));
        assertEquals("0.5元/分钟", text(view, R.id.myac_selset));
        view.findViewById(R.id.myac_bt).performClick();
        waitUntil(() -> "通话价格已设为0.5元/分钟".equals(ShadowToast.getTextOfLatestToast()));
        // The backend stores the number without the unit.
        assertEquals("0.5", user.userPrice);
        // A second instance must read the saved price back from the server.
        View again = start(Account_ZhenQian.class).getWindow().getDecorView();
        waitUntil(() -> "0.5元/分钟".equals(text(again, R.id.myac_selset)));
    }

    @Test
    public void withdrawalChecksTheCodeAndTheBalanceAndMakesAnOrder() {
        Model.User user = ScreenSupport.newUser("cash");
        // Set on Model before sign-in, so the app loads this balance and the mobile that the code
        // dialog names.
        user.AccountBalance = 30;
        user.userMobile = "139" + user.id;
        signIn(user);
        // Kept as a controller so it can be paused while the form is open and resumed later to
        // reload the balance.
        ActivityController<Account> overview = Robolectric.buildActivity(Account.class).setup();
        overview.get().findViewById(R.id.acc_tixian).performClick();
        overview.pause();
        // Built from the intent the overview's button queued.
        Account_TiXian form = start(Account_TiXian.class, nextStarted());
        assertEquals("30.0元", text(form.getWindow().getDecorView(), R.id.myac_money));
        form.findViewById(R.id.myac_bt).performClick();
        assertEquals("请选择提现金额！", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.myac_selset).performClick();
        // 50 exceeds the balance of 30, so the form refuses it without sending anything.
        assertTrue(tap("50元"));
        form.findViewById(R.id.myac_bt).performClick();
        assertEquals("账户余额不足！", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.myac_selset).performClick();
        // 20 fits within 30 and is the amount carried on to verification.
        assertTrue(tap("20元"));
        ((EditText) form.findViewById(R.id.myac_haoma)).setText("pay@example.com");
        form.findViewById(R.id.myac_bt).performClick();
        assertEquals("我们将发送验证码到绑定的手机：" + user.userMobile, dialogMessage());
        assertTrue(tap("确定"));
        Intent next = nextStarted();
        // The amount travels to the next screen as the string extra "20".
        assertEquals("20", next.getStringExtra("money"));
        assertTrue(form.isFinishing());

        Account_TiXianYanZen verify = start(Account_TiXianYanZen.class, next);
        // Model records the code it sends to each phone, so a non-null code means the verify
        // screen's send request has been handled.
        waitUntil(() -> Model.get().smsCode(user.userMobile) != null);
        EditText code = verify.findViewById(R.id.sets_phone);
        // Appending "0" gives a code that cannot equal the real one.
        code.setText(Model.get().smsCode(user.userMobile) + "0");
        verify.findViewById(R.id.myac_bt).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(Model.get().smsCode(user.userMobile));
        verify.findViewById(R.id.myac_bt).performClick();
        waitUntil(verify::isFinishing);
        overview.resume();
        // 30 − 20 = 10, shown once the resumed overview has reloaded.
        waitUntil(() -> "10.0元".equals(text(overview.get().getWindow().getDecorView(), R.id.acc_money)));
        Model.Order order = Model.get().find(Model.get().orders, o -> o.userId.equals(user.id));
        // Joins isConsume, isCash and num so one assertion checks all three: "1/1/20.0" for this
        // withdrawal.
        assertEquals("1/1/20.0", order.isConsume + "/" + order.isCash + "/" + order.num);
    }

    @Test
    public void ordersArePagedNewestFirst() {
        Model.User user = ScreenSupport.newUser("orders");
        for (int i = 1; i <= 11; i++) {
            // Order i's time is moved back by 100 − i, so order 1 is the oldest (−99) and order 11
            // the newest (−89). Only the eleventh order gets "1" as the fifth argument.
            Model.get().addOrder(user.id, i, "送玫瑰" + i, "1", i == 11 ? "1" : "0", "1").createTime -= 100 - i;
        }
        signIn(user);
        DingDanList screen = start(DingDanList.class);
        ListView list = screen.findViewById(R.id.list_view);
        // After the second page, position 11 holds order 1 and the count is 13. That puts orders
        // at positions 1 to 11 with one extra row on each side, so a count of 12 is a first page
        // of ten.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("11元 已提现", text(first, R.id.dindan_money) + " " + text(first, R.id.dindan_state));
        // A load-more that fails is asked for again by the next one.
        ScreenSupport.withUserGone(user, () -> {
            screen.findViewById(R.id.load_more).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        });
        screen.findViewById(R.id.load_more).performClick();
        // idleFor lets any delayed message from the click run before waiting on the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> list.getAdapter().getCount() == 13);
        View last = list.getAdapter().getView(11, null, list);
        assertEquals("送玫瑰1 已支付", text(last, R.id.dindan_type) + " " + text(last, R.id.dindan_state));
        screen.findViewById(R.id.load_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The third load-more finds no further orders and only shows the toast.
        waitUntil(() -> "没有订单了！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
