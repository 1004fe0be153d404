/*
 * Signs a user in with a saved password, starts ConnectionService and MainActivity, and waits for
 * the VoIP connection. It then reports a lost session through UCSService and follows the notice.
 * MainActivity must start TerminalLoginDialogActivity with the reason, and the dialog's confirm
 * button must start Loading. Confirming must also finish MainActivity, clear the application's
 * userBean and empty the saved password.
 */
package com.ixralia.qinxin.yuzhixun.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixralia.qinxin.Loading;
import com.ixralia.qinxin.MainActivity;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.ScreenSupport;
import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.util.SharedPrefUtil;
import com.ixralia.qinxin.yuzhixun.activity.TerminalLoginDialogActivity;
import com.yzx.api.UCSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lost VoIP session: MainActivity shows the notice, whose button signs out to Loading. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionServiceTest {

    @Test
    public void lostSessionSignsOutToLoading() {
        Model.User user = ScreenSupport.newUser("通话");
        ScreenSupport.signIn(user);
        SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication());
        // Stored so its clearing can be checked at the end. There, getString's default is the
        // password itself, so only a stored empty string passes.
        prefs.putString("qinxin_qxpwdd", user.password);
        // Starts from a logged-out UCSService, so the wait below is met only by a connection made
        // after the service starts.
        UCSService.logout();
        Robolectric.setupService(ConnectionService.class);
        MainActivity main = ScreenSupport.start(MainActivity.class);
        ScreenSupport.waitUntil(UCSService::isConnected);

        UCSService.sessionLost(1);
        Intent[] notice = new Intent[1];
        // Other screens may start first, so intents are taken one by one until one for
        // TerminalLoginDialogActivity turns up; the array lets the lambda hand the match out.
        ScreenSupport.waitUntil(() -> (notice[0] = ScreenSupport.nextStarted()) != null && notice[0].getComponent()
                .getClassName().equals(TerminalLoginDialogActivity.class.getName()));
        assertEquals(1, notice[0].getIntExtra("reason", 0));
        TerminalLoginDialogActivity dialog = ScreenSupport.start(TerminalLoginDialogActivity.class, notice[0]);
        dialog.findViewById(R.id.alertdialog_pos).performClick();

        assertEquals(Loading.class.getName(), ScreenSupport.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(SzApplication.getInstance().userBean);
        assertEquals("", prefs.getString("qinxin_qxpwdd", user.password));
    }
}
