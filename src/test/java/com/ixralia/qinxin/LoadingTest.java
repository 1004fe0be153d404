/*
 * Drives the start screen through a first sign-in by name and password, then checks that a later
 * start skips the choice. The first Loading must show both sign-in buttons and start nothing by
 * itself. The by-name button leads to LoadingQinXin, which is filled with the new user's
 * credentials and must close itself and Loading. A second Loading, with nothing clicked, must
 * finish on its own and hand over to MainActivity, so this step depends on what the first sign-in
 * left behind.
 */
package com.ixralia.qinxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.ixralia.qinxin.backend.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    @Test
    public void showsTwoSignInsThenSignsInByItselfAfterASignInByName() {
        Model.User user = ScreenSupport.newUser("loading");
        Loading loading = ScreenSupport.start(Loading.class);
        Button wechat = loading.findViewById(R.id.load_bt);
        Button byName = loading.findViewById(R.id.load_bt2);
        assertTrue(wechat.isShown() && byName.isShown());
        assertEquals("微信登录", wechat.getText().toString());
        assertEquals("情信名登录", byName.getText().toString());
        // Nothing started yet shows that a user who has never signed in is not taken on
        // automatically, which is the contrast the second start below relies on.
        assertNull(ScreenSupport.nextStarted());

        byName.performClick();
        LoadingQinXin qinXin = ScreenSupport.start(LoadingQinXin.class, ScreenSupport.nextStarted());
        ((EditText) qinXin.findViewById(R.id.user_name_et)).setText(user.userName);
        ((EditText) qinXin.findViewById(R.id.user_pwd_et)).setText(user.password);
        qinXin.findViewById(R.id.myac_bt).performClick();
        ScreenSupport.waitUntil(qinXin::isFinishing);
        assertTrue(loading.isFinishing());
        // Takes the intent started by the successful sign-in off the queue, so the nextStarted
        // call below reads the one the second Loading sends.
        ScreenSupport.nextStarted();

        // The next start signs in with the saved name and password, and goes on to the main screen.
        Loading again = ScreenSupport.start(Loading.class);
        ScreenSupport.waitUntil(again::isFinishing);
        Intent next = ScreenSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
