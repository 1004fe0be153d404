/*
 * A Robolectric test of the WeChat button on Loading. The first tap comes while no user has the
 * device's ANDROID_ID as wxName, and it must open LoadInfo with that id as openid and the device
 * model as username. The test then gives that id to a known user. The second tap must sign that
 * user in, open MainActivity and finish Loading.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.common.SzApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat sign-in from Loading, through the sign-in stand-in (openid = the device's ANDROID_ID). */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest {
    /** Taps the WeChat button and returns the screen the app opens. */
    static Intent signInWithWeChat(Loading loading) {
        Intent[] next = new Intent[1];
        loading.findViewById(R.id.load_bt).performClick();
        // The assignment inside the condition keeps the first intent the app queues; nextStarted
        // consumes it, so the next call starts from an empty queue.
        waitUntil(() -> (next[0] = ScreenSupport.nextStarted()) != null);
        return next[0];
    }

    @Test
    public void aNewOpenidRegistersAndAKnownOneOpensMain() {
        Model.User known = ScreenSupport.newUser("wx");
        Loading loading = ScreenSupport.start(Loading.class);
        String openid = Settings.Secure.getString(loading.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent next = signInWithWeChat(loading);
        assertEquals(LoadInfo.class.getName(), next.getComponent().getClassName());
        assertEquals(openid, next.getStringExtra("openid"));
        assertEquals(Build.MODEL, next.getStringExtra("username"));

        // Changed under Model's lock, the same lock the shared helpers take when they change
        // users.
        synchronized (Model.get()) {
            known.wxName = openid;
        }
        next = signInWithWeChat(loading);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(known.id, SzApplication.getInstance().getUserBean().getUserid());
        assertTrue(loading.isFinishing());
    }
}
