/*
 * Robolectric tests that drive the settings screens as a signed-in user against the in-process
 * backend. Each test checks both what the screen shows (toasts, dialogs, check boxes) and what
 * reached Model. Before every test a fresh user signs in through the real start and sign-in
 * screens, so the app holds the name and password that later screens reuse. submit is the common
 * step: it clears old toasts, types, taps and waits for the next toast, so each assertion sees
 * only the toast from its own tap.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.awaitStarted;
import static com.ixralia.qinxin.ScreenSupport.dialogMessage;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A signed-in user's settings: the list, safe phone, login password, feedback, notifications, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Fresh for each test and set in signIn; tests compare its fields with what the screens sent.
     */
    private Model.User user;

    /** Signs in by name from the start screen, as the user does; the app keeps the name and password. */
    @Before
    public void signIn() {
        user = ScreenSupport.newUser("set");
        // load_bt2 on Loading asks for LoadingQinXin. awaitStarted takes that intent, and the
        // sign-in screen is built from it.
        ScreenSupport.start(Loading.class).findViewById(R.id.load_bt2).performClick();
        LoadingQinXin screen = ScreenSupport.start(LoadingQinXin.class, awaitStarted(LoadingQinXin.class));
        ((EditText) screen.findViewById(R.id.user_name_et)).setText(user.userName);
        ((EditText) screen.findViewById(R.id.user_pwd_et)).setText("123456");
        // Submits the typed name and password; the setup is complete once the app has asked for
        // MainActivity.
        screen.findViewById(R.id.myac_bt).performClick();
        awaitStarted(MainActivity.class);
    }

    /** Types the text into the screen's field, taps the button, and returns the toast it shows. */
    private static String submit(Activity screen, int field, String text, int button) {
        // Without the reset, the wait below could end on a toast left by an earlier submit.
        ShadowToast.reset();
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
        // Waits because some toasts appear only after a backend reply rather than at once.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void safePhoneRefusesEmptyAndMalformedNumbersAndKeepsAGoodOne() {
        SetSafePhone screen = ScreenSupport.start(SetSafePhone.class);
        assertEquals("手机号码不能为空！", submit(screen, R.id.sets_phone, " ", R.id.sets_bt));
        assertEquals("手机号码格式不正确！", submit(screen, R.id.sets_phone, "1234567", R.id.sets_bt));
        // The user's numeric id, zero-padded to eight digits after "138", gives an eleven-digit
        // number unique to this user: id "42" becomes "13800000042".
        String mobile = String.format("138%08d", Long.parseLong(user.id));
        assertEquals("手机号已更换", submit(screen, R.id.sets_phone, mobile, R.id.sets_bt));
        // The screen closes on success, and the backend's record now holds the new number.
        assertTrue(screen.isFinishing());
        assertEquals(mobile, user.userMobile);
    }

    @Test
    public void loginPasswordChangesOnlyWithTheRightOldOne() {
        SetLoadPwd screen = ScreenSupport.start(SetLoadPwd.class);
        ((EditText) screen.findViewById(R.id.sets_pwd2)).setText("secret7");
        ((EditText) screen.findViewById(R.id.sets_pwd3)).setText("secret7");
        // Both new-password fields are already filled, so only the old password differs between
        // the two submits. The wrong one leaves the screen open.
        assertEquals("原密码错误", submit(screen, R.id.sets_pwd1, "654321", R.id.myac_bt));
        assertFalse(screen.isFinishing());
        assertEquals("密码修改成功", submit(screen, R.id.sets_pwd1, "123456", R.id.myac_bt));
        assertTrue(screen.isFinishing());
        assertEquals("secret7", user.password);
        // Loading reaching MainActivity again, with nothing typed, shows that the sign-in the app
        // keeps was updated to the new password as well.
        ScreenSupport.start(Loading.class);
        awaitStarted(MainActivity.class);
    }

    @Test
    public void feedbackIsRefusedEmptyAndKeptByTheServer() {
        FanKui screen = ScreenSupport.start(FanKui.class);
        assertEquals("反馈内容不能为空！", submit(screen, R.id.feed_content, "", R.id.feed_submit));
        assertEquals("感谢您的反馈！", submit(screen, R.id.feed_content, "希望能加个夜间模式", R.id.feed_submit));
        assertTrue(screen.isFinishing());
        // Read under Model's lock. The last entry is this submission, holding the user id and then
        // the text.
        synchronized (Model.get()) {
            String[] last = FeedbackApi.feedback.get(FeedbackApi.feedback.size() - 1);
            // Only the first two fields are compared, so any further fields in the entry don't
            // affect the test.
            assertArrayEquals(new String[] { user.id, "希望能加个夜间模式" }, new String[] { last[0], last[1] });
        }
    }

    @Test
    public void notificationSwitchesKeepTheirStateAcrossOpenings() {
        // Built with a controller instead of start so it can be paused, stopped and destroyed
        // before the screen is reopened.
        ActivityController<MessTiXin> first = Robolectric.buildActivity(MessTiXin.class).setup();
        CheckBox sound = first.get().findViewById(R.id.messts_cb1);
        assertTrue(sound.isChecked());
        // The toggle takes effect at once with no server round trip, so the toast can be read
        // without waiting.
        sound.performClick();
        assertEquals("静音", ShadowToast.getTextOfLatestToast());
        first.get().findViewById(R.id.messts_cb2).performClick();
        first.get().findViewById(R.id.messts_cb3).performClick();
        // Full teardown, so the second instance must read the saved state rather than reuse these
        // views.
        first.pause().stop().destroy();

        MessTiXin again = ScreenSupport.start(MessTiXin.class);
        assertFalse(((CheckBox) again.findViewById(R.id.messts_cb1)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.messts_cb2)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.messts_cb3)).isChecked());
        // The boxes and the static flags agree: unchecking cb1 and cb2 turned ringing and
        // vibration off, and checking cb3 turned IsWuDaoRao on.
        assertFalse(SzApplication.IsstartRinging || SzApplication.isVibrator);
        assertTrue(SzApplication.IsWuDaoRao);
    }

    @Test
    public void moreSettingsOpensEachSettingAndTheAnswersToCommonQuestions() {
        MoreSetting more = ScreenSupport.start(MoreSetting.class);
        // Parallel arrays: clicking the i-th item must start the i-th screen.
        int[] items = { R.id.more_item1, R.id.more_item2, R.id.more_item3, R.id.more_item4, R.id.more_item5 };
        Class<?>[] screens = { SetSafePhone.class, SetLoadPwd.class, ChangJianProblem.class, FanKui.class, About.class };
        for (int i = 0; i < items.length; i++) {
            more.findViewById(items[i]).performClick();
            // nextStarted consumes each intent, so every click is matched against its own start.
            assertEquals(screens[i].getName(), ScreenSupport.nextStarted().getComponent().getClassName());
        }
        ChangJianProblem faq = ScreenSupport.start(ChangJianProblem.class);
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void signOutGoesBackToLoadingForgetsThePasswordAndGoesOffline() {
        // Online because of the sign-in in @Before.
        assertEquals("1", user.isOnline);
        MoreSetting more = ScreenSupport.start(MoreSetting.class);
        more.findViewById(R.id.more_bt).performClick();
        // The confirmation dialog appears before anything happens; signing out waits for its
        // positive button.
        assertEquals("退出登录后，别人在附近界面上就找不到你了！", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        awaitStarted(Loading.class);
        assertTrue(more.isFinishing());
        // The stored password under qinxin_qxpwdd is cleared to an empty string.
        assertEquals("", new SharedPrefUtil(more).getString("qinxin_qxpwdd", ""));
        assertEquals("0", user.isOnline);
        // Loading is the only screen started; nothing else remains in the queue.
        assertNull(ScreenSupport.nextStarted());
    }
}
