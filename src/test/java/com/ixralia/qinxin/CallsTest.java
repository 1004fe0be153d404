/*
 * Drives the call screens against the shared Model: users come from newUser, one is signed in, and
 * each screen is started and polled with waitUntil until its asynchronous load shows the expected
 * text. Requests are sent through the detail screen's dialog or straight at URL_ApplyCall and
 * answered on CallShenQin, which turns the detail label from "申请通话" into "通话". The call test
 * connects UCSService and switches to Wi-Fi before the price check decides what the call screen's
 * intent carries.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.nextStarted;
import static com.ixralia.qinxin.ScreenSupport.newUser;
import static com.ixralia.qinxin.ScreenSupport.signIn;
import static com.ixralia.qinxin.ScreenSupport.start;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.yuzhixun.activity.AudioConverseActivity;
import com.ixralia.qinxin.yuzhixun.service.ConnectionService;
import com.yzx.api.UCSService;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Calls: asking for the call permission, the requests, the price check and call, a random match. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /** The detail screen of another user, as the user lists open it, once loaded with its call button showing label. */
    private static PersonDetalInfo detail(Model.User viewer, Model.User other, String label) {
        // The viewer's and the other user's ids go in as "fromid" and "toid".
        PersonDetalInfo screen = start(PersonDetalInfo.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonDetalInfo.class).putExtra("fromid", viewer.id).putExtra("toid", other.id));
        View view = screen.getWindow().getDecorView();
        // Both texts are awaited because the name and the label arrive from the load, not from
        // onCreate.
        waitUntil(() -> other.userName.equals(text(view, R.id.mes_name)) && label.equals(text(view, R.id.per_call_tv)));
        return screen;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Unwraps the header adapter, so counts and positions cover the request rows only.
     */
    private static ListAdapter rows(CallShenQin screen) {
        return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.list_view)).getAdapter())
                .getWrappedAdapter();
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAcceptedRequestLetsBothCall() {
        Model.User asker = newUser("ask"), callee = newUser("ask");
        signIn(asker);
        detail(asker, callee, "申请通话").findViewById(R.id.per_call).performClick();
        // Sent with no text: the screen puts its greeting in.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        waitForToast("通话申请已发送");

        signIn(callee);
        CallShenQin requests = start(CallShenQin.class);
        ListAdapter rows = rows(requests);
        // The callee sees exactly one request, from the asker and with the default greeting.
        waitUntil(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, null);
        assertEquals(asker.userName, text(row, R.id.mes_name));
        assertEquals("能和你做朋友吗?", text(row, R.id.mes_content));
        row.findViewById(R.id.mes_jieshou).performClick();
        // Accepting relabels the row's button; fetching the view again gets the rebuilt row.
        waitUntil(() -> text(rows.getView(0, null, null), R.id.mes_jieshou).equals("已接受"));
        // After acceptance both directions show "通话", so the permission covers the pair either way
        // round.
        detail(callee, asker, "通话");
        detail(asker, callee, "通话");
    }

    @Test
    public void ignoringAllRemovesEveryRequest() throws Exception {
        Model.User me = newUser("ignore");
        for (Model.User asker : new Model.User[] { newUser("ignore"), newUser("ignore") }) {
            // Two requests are made without the UI; opening the stream sends the request and
            // closing it frees the connection.
            new URL(Constant.URL_ApplyCall + "?subject=hi&fromid=" + asker.id + "&toid=" + me.id).openStream().close();
        }
        signIn(me);
        CallShenQin requests = start(CallShenQin.class);
        ListAdapter rows = rows(requests);
        waitUntil(() -> rows.getCount() == 2);
        View ignoreAll = requests.findViewById(R.id.top_setting);
        assertEquals("全部忽略", ((TextView) ignoreAll).getText().toString());
        ignoreAll.performClick();
        // Ignoring all empties the list and hides the button itself.
        waitUntil(() -> rows.getCount() == 0 && ignoreAll.getVisibility() == View.GONE);
        CallShenQin again = start(CallShenQin.class);
        // Waits for the loading dialog to close, so the count of 0 is read after the reload and
        // not before it.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(again).getCount());
    }

    @Test
    public void theCallIsFreeOrLastsWhatTheBalanceBuys() {
        Model.User caller = newUser("call"), callee = newUser("call");
        callee.userPrice = "1";
        caller.AccountBalance = 0.05;
        // The permission to call is granted directly in the model rather than through a request.
        Model.get().callPermissions.add(Model.pair(caller.id, callee.id));
        signIn(caller);
        // Starting the service logs in from onCreate; the broadcast then logs in again with the
        // caller's client id and password.
        Robolectric.setupService(ConnectionService.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.yzx.login").setPackage("com.ixralia.qinxin")
                .putExtra("cliend_id", caller.clientNumber).putExtra("cliend_pwd", caller.clientPass));
        waitUntil(UCSService::isConnected);
        // Robolectric's device is on a 2G network, where the app refuses calls; this one is on Wi-Fi.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View call = detail(caller, callee, "通话").findViewById(R.id.per_call);
        call.performClick(); // 0.05 yuan buys 3 seconds at 1 yuan a minute
        waitForToast("您的账户余额不足!");
        // Nothing is started when the balance falls short.
        assertNull(nextStarted());

        caller.AccountBalance = 2.5;
        call.performClick();
        waitForToast("对方价格是1.0元分钟,最多只能通话2.5分钟~");
        Intent ring = nextStarted();
        assertEquals(AudioConverseActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(callee.clientNumber, ring.getStringExtra("call_client"));
        // 2.5 yuan at 1.0 yuan a minute buys 2.5 minutes, passed as 2.5 × 60 = 150 seconds.
        assertEquals(150f, ring.getFloatExtra("calltime", 0), 0);
        AudioConverseActivity converse = start(AudioConverseActivity.class, ring);
        // The call screen, given that intent, reaches the in-call state.
        waitUntil(() -> "通话中".equals(text(converse.getWindow().getDecorView(), R.id.converse_information)));

        // A price of "0.0" counts as free: the intent carries "免费" and a calltime of -1 instead of
        // a limit.
        callee.userPrice = "0.0";
        call.performClick();
        waitForToast("对方是免费通话哦~");
        Intent free = nextStarted();
        assertEquals("免费", free.getStringExtra("callprice"));
        assertEquals(-1f, free.getFloatExtra("calltime", 0), 0);
    }

    @Test
    public void aRandomMatchIsOnlineAndOfTheOtherSex() {
        Model.User me = newUser("suiji"), her = newUser("suiji");
        me.userSex = "1";
        her.userSex = "0";
        her.isOnline = "1";
        signIn(me);
        SuiJiCall screen = start(SuiJiCall.class);
        TextView name = screen.findViewById(R.id.mes_name);
        waitUntil(() -> name.getText().length() > 0);
        // The match is found by the name the screen shows, and its sex and online flag are then
        // checked against the ones set above.
        Model.User match = Model.get().find(Model.get().users, u -> u.userName.equals(name.getText().toString()));
        assertEquals("0", match.userSex);
        assertEquals("1", match.isOnline);

        screen.findViewById(R.id.suijicall_item).performClick();
        Intent detail = nextStarted();
        assertEquals(PersonDetalInfo.class.getName(), detail.getComponent().getClassName());
        // Tapping the match opens its detail screen with its id as "toid".
        assertEquals(match.id, detail.getStringExtra("toid"));
    }
}
