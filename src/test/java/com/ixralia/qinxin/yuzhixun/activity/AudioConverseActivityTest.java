/*
 * Signs a VoIP client in by sending the com.yzx.login broadcast to ConnectionService and waits
 * until UCSService reports a connection. It then starts AudioConverseActivity as a paid call with
 * 30 seconds of talk time. Advancing the main looper's clock, it checks that the screen stays open
 * just before that time and finishes with the used-up toast just after.
 */
package com.ixralia.qinxin.yuzhixun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.ScreenSupport;
import com.ixralia.qinxin.yuzhixun.service.ConnectionService;
import com.yzx.api.UCSService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The call screen: a paid call is hung up when its time from the answer is used up. */
@RunWith(RobolectricTestRunner.class)
public class AudioConverseActivityTest {

    @Test
    public void paidCallEndsWhenItsTimeRunsOut() {
        Robolectric.setupService(ConnectionService.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.yzx.login")
                .setPackage("com.ixralia.qinxin").putExtra("cliend_id", "60001").putExtra("cliend_pwd", "pw"));
        ScreenSupport.waitUntil(UCSService::isConnected);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioConverseActivity.class)
                .putExtra("call_client", "60002").putExtra("userheadname", "小王")
                .putExtra("callprice", "价格：1元/分钟").putExtra("calltime", 30f).putExtra("call_type", 1);
        AudioConverseActivity call = ScreenSupport.start(AudioConverseActivity.class, intent);
        TextView state = call.findViewById(R.id.converse_information);
        // The countdown is measured from the answered state, so the clock only starts being
        // advanced once this text shows.
        ScreenSupport.waitUntil(() -> "通话中".equals(state.getText().toString()));

        // 29 s leaves the call one second short of its 30. Another 2 s bring it to 31, past the
        // limit whichever way a second is rounded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(call.isFinishing());
        assertEquals("通话时间已用完", ShadowToast.getTextOfLatestToast());
    }
}
