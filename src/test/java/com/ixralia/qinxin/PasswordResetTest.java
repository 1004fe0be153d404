/*
 * Runs the password reset from the sign-in screen to a successful sign-in with the new password.
 * The user is given a mobile number built from its id, and each screen is started from the intent
 * the previous one sent, found with awaitStarted. At every step wrong input is tried before right
 * input: a short number, a wrong code, then two different passwords. The sent code is read back
 * from the Model. Success must close the phone and code screens and pass the user id on to the
 * screen that sets the password.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.awaitStarted;
import static com.ixralia.qinxin.ScreenSupport.dialogMessage;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.backend.Model;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password reset: phone, SMS code, new password, then the new password signs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    @Test
    public void codeSentToThePhoneLetsTheUserSetANewPassword() {
        Model.User user = ScreenSupport.newUser("reset");
        // "139" followed by the id zero-padded to eight digits; id 42 gives 13900000042, an
        // 11-digit number.
        String mobile = String.format("139%08d", Long.parseLong(user.id));
        synchronized (Model.get()) {
            // Set under the Model lock, like every other Model change in these tests.
            user.userMobile = mobile;
        }
        ScreenSupport.start(Loading.class).findViewById(R.id.load_bt2).performClick();
        LoadingQinXin signIn = ScreenSupport.start(LoadingQinXin.class, awaitStarted(LoadingQinXin.class));
        signIn.findViewById(R.id.time).performClick();
        CongZhiPWD phone = ScreenSupport.start(CongZhiPWD.class, awaitStarted(CongZhiPWD.class));
        ((EditText) phone.findViewById(R.id.sets_phone)).setText("1390000");
        phone.findViewById(R.id.myac_bt).performClick();
        assertEquals("手机号码错误！", dialogMessage());
        ((EditText) phone.findViewById(R.id.sets_phone)).setText(mobile);
        phone.findViewById(R.id.myac_bt).performClick();
        assertEquals("我们将发送验证码到这个手机号码：" + mobile, dialogMessage());
        // Confirming the dialog is what requests the code and moves on to the code screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        CongZhiPWDYanZen code = ScreenSupport.start(CongZhiPWDYanZen.class, awaitStarted(CongZhiPWDYanZen.class));
        TextView resend = code.findViewById(R.id.time);
        // The Model holds a code for the number once the request has reached it.
        waitUntil(() -> Model.get().smsCode(mobile) != null);
        assertEquals("绑定的手机号：" + mobile, ((TextView) code.findViewById(R.id.phone)).getText().toString());
        // While counting down, the resend label shows the seconds left and the button is disabled.
        assertTrue(resend.getText().toString().matches("可在\\d+s之后重新发送") && !resend.isEnabled());
        // 61 seconds of main-looper time let the countdown finish and restore the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", resend.getText().toString());
        String sent = Model.get().smsCode(mobile);
        ((EditText) code.findViewById(R.id.sets_phone)).setText(sent.equals("000000") ? "000001" : "000000");
        code.findViewById(R.id.myac_bt).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) code.findViewById(R.id.sets_phone)).setText(sent);
        code.findViewById(R.id.myac_bt).performClick();
        waitUntil(code::isFinishing);
        // A correct code closes both the code screen and the phone screen before it.
        assertTrue(phone.isFinishing());
        Intent next = awaitStarted(CongZhiPWDInput.class);
        // The input screen is told which account to change by the user id found from the phone
        // number.
        assertEquals(user.id, next.getStringExtra("userid"));

        CongZhiPWDInput input = ScreenSupport.start(CongZhiPWDInput.class, next);
        ((EditText) input.findViewById(R.id.sets_phone)).setText("newpass1");
        ((EditText) input.findViewById(R.id.sets_phone2)).setText("newpass2");
        input.findViewById(R.id.myac_bt).performClick();
        assertEquals("两次输入的密码不一样！", dialogMessage());
        ((EditText) input.findViewById(R.id.sets_phone2)).setText("newpass1");
        input.findViewById(R.id.myac_bt).performClick();
        // The save is asynchronous, so the test waits for the success dialog's message.
        waitUntil(() -> "修改成功！".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Confirming the success dialog closes the input screen.
        assertTrue(input.isFinishing());
        ((EditText) signIn.findViewById(R.id.user_name_et)).setText(user.userName);
        ((EditText) signIn.findViewById(R.id.user_pwd_et)).setText("newpass1");
        signIn.findViewById(R.id.myac_bt).performClick();
        // MainActivity starting shows the new password was accepted.
        awaitStarted(MainActivity.class);
    }
}
