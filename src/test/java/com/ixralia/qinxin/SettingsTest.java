package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixralia.qinxin.backend.FeedbackApi;
import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The settings screens of a signed-in user: safe phone, login password, feedback, notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Model.User user;

    @Before
    public void signIn() {
        user = ScreenSupport.newUser("set");
        ScreenSupport.signIn(user);
    }

    /** Types the text into the screen's field, taps the button, and returns the toast it shows. */
    private static String submit(Activity screen, int field, String text, int button) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void safePhoneRefusesEmptyAndMalformedNumbersAndKeepsAGoodOne() {
        SetSafePhone screen = ScreenSupport.start(SetSafePhone.class);
        assertEquals("手机号码不能为空！", submit(screen, R.id.sets_phone, " ", R.id.sets_bt));
        assertEquals("手机号码格式不正确！", submit(screen, R.id.sets_phone, "1234567", R.id.sets_bt));
        String mobile = String.format("138%08d", Long.parseLong(user.id));
        assertEquals("手机号已更换", submit(screen, R.id.sets_phone, mobile, R.id.sets_bt));
        assertTrue(screen.isFinishing());
        assertEquals(mobile, user.userMobile);
    }

    @Test
    public void loginPasswordChangesOnlyWithTheRightOldOne() {
        SetLoadPwd screen = ScreenSupport.start(SetLoadPwd.class);
        ((EditText) screen.findViewById(R.id.sets_pwd2)).setText("secret7");
        ((EditText) screen.findViewById(R.id.sets_pwd3)).setText("secret7");
        assertEquals("原密码错误", submit(screen, R.id.sets_pwd1, "654321", R.id.myac_bt));
        assertFalse(screen.isFinishing());
        assertEquals("密码修改成功", submit(screen, R.id.sets_pwd1, "123456", R.id.myac_bt));
        assertTrue(screen.isFinishing());
        assertEquals("secret7", user.password);
        assertEquals("secret7", new SharedPrefUtil(screen).getString("qinxin_qxpwdd", ""));
    }

    @Test
    public void feedbackIsRefusedEmptyAndKeptByTheServer() {
        FanKui screen = ScreenSupport.start(FanKui.class);
        assertEquals("反馈内容不能为空！", submit(screen, R.id.feed_content, "", R.id.feed_submit));
        assertEquals("感谢您的反馈！", submit(screen, R.id.feed_content, "希望能加个夜间模式", R.id.feed_submit));
        assertTrue(screen.isFinishing());
        synchronized (Model.get()) {
            String[] last = FeedbackApi.feedback.get(FeedbackApi.feedback.size() - 1);
            assertArrayEquals(new String[] { user.id, "希望能加个夜间模式" }, new String[] { last[0], last[1] });
        }
    }

    @Test
    public void notificationSwitchesKeepTheirStateAcrossOpenings() {
        ActivityController<MessTiXin> first = Robolectric.buildActivity(MessTiXin.class).setup();
        CheckBox sound = first.get().findViewById(R.id.messts_cb1);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertEquals("静音", ShadowToast.getTextOfLatestToast());
        first.get().findViewById(R.id.messts_cb2).performClick();
        first.get().findViewById(R.id.messts_cb3).performClick();
        first.pause().stop().destroy();

        MessTiXin again = ScreenSupport.start(MessTiXin.class);
        assertFalse(((CheckBox) again.findViewById(R.id.messts_cb1)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.messts_cb2)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.messts_cb3)).isChecked());
        assertFalse(SzApplication.IsstartRinging || SzApplication.isVibrator);
        assertTrue(SzApplication.IsWuDaoRao);
    }
}
