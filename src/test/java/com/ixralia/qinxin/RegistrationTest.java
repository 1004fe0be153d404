/*
 * Walks a new WeChat user through LoadInfo and then LoadSetPassword. LoadInfo covers the agreement
 * link, the avatar picked and cropped, the birthday, the gender and the name. LoadSetPassword
 * takes the password twice and a phone number. A taken name and a taken phone are each refused
 * before the next try goes through. Results of started activities are delivered by hand with
 * receiveResult. Finishing closes both screens, opens MainActivity, and saves a user that can then
 * sign in by name. The second test gives a WeChat avatar that can't be loaded and expects an empty
 * header image.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.awaitStarted;
import static com.ixralia.qinxin.ScreenSupport.dialogMessage;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.cropimage.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration after a new WeChat sign-in: profile, phone and password, the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /** Taps the item of the latest action sheet. */
    private static void pickSheetItem(int index) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(index).performClick();
    }

    @Test
    public void aNewWeChatUserRegistersAndThenSignsInByName() throws Exception {
        // The other user holds a phone made of 137 and its id padded to eight digits. Id 42 gives
        // 13700000042.
        Model.User other = ScreenSupport.newUser("taken");
        String mobile = String.format("137%08d", Long.parseLong(other.id));
        synchronized (Model.get()) {
            other.userMobile = mobile;
        }
        // Signing in with WeChat as a new user yields the intent for the profile screen.
        Intent profile = WeChatSignInTest.signInWithWeChat(ScreenSupport.start(Loading.class));
        LoadInfo info = ScreenSupport.start(LoadInfo.class, profile);
        info.findViewById(R.id.xieyi).performClick();
        awaitStarted(AboutQinXinAgreement.class);

        // A picked picture the gallery has no row for is not found, its cursor closed.
        RoboCursor none = new RoboCursor();
        // The first pick returns a Uri with no gallery row. The screen must toast and close the
        // cursor it queried.
        info.findViewById(R.id.loadinfo_icon).performClick();
        pickSheetItem(0);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(ScreenSupport.gonePicture(info, none)));
        assertEquals("图片没找到!", ShadowToast.getTextOfLatestToast());
        assertTrue(none.getCloseWasCalled());

        info.findViewById(R.id.loadinfo_icon).performClick();
        pickSheetItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The avatar sheet's first item picks from the gallery.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64x64 PNG in the cache, so that the file Uri resolves to an image.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop screen runs as a real activity. Its result code and data are then handed back
        // to LoadInfo.
        CropImageActivity cropper = ScreenSupport.start(CropImageActivity.class, crop.intent);
        cropper.findViewById(R.id.info_gl_modify_avatar_save).performClick();
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        info.findViewById(R.id.loadinfo_date).performClick();
        // Accepts the date picker's default. The shown birthday is read back and later compared
        // with the saved one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        String birthday = ((TextView) info.findViewById(R.id.user_data_birthday_txt)).getText().toString();
        info.findViewById(R.id.loadinfo_sex).performClick();
        // The first gender item is 男, confirmed with a warning that it can't be changed, and saved
        // as "1".
        pickSheetItem(0);
        assertEquals("性别选择后不可修改", dialogMessage());
        assertEquals("男", ((TextView) info.findViewById(R.id.user_data_gender_txt)).getText().toString());

        EditText name = info.findViewById(R.id.loadinfo_name);
        // Reusing the other user's name is refused by the server after the tap.
        name.setText(other.userName);
        info.findViewById(R.id.top_setting).performClick();
        waitUntil(() -> "情信名已被注册，换一个试试~".equals(dialogMessage()));
        String newName = "新 人" + other.id;
        name.setText(newName);
        info.findViewById(R.id.top_setting).performClick();
        // awaitStarted returns the intent LoadInfo started, and start launches it.
        LoadSetPassword password = ScreenSupport.start(LoadSetPassword.class, awaitStarted(LoadSetPassword.class));
        password.findViewById(R.id.xieyi).performClick();
        awaitStarted(AboutQinXinAgreement.class);
        ((EditText) password.findViewById(R.id.sets_pwsd1)).setText("abc123");
        ((EditText) password.findViewById(R.id.sets_pwsd2)).setText("abc123");
        ((EditText) password.findViewById(R.id.sets_phone)).setText(mobile);
        password.findViewById(R.id.myac_bt).performClick();
        waitUntil(() -> "该手机已被使用过了~".equals(dialogMessage()));
        // The 136 prefix differs from the other user's 137, so the phone is unused.
        String newMobile = String.format("136%08d", Long.parseLong(other.id));
        ((EditText) password.findViewById(R.id.sets_phone)).setText(newMobile);
        password.findViewById(R.id.myac_bt).performClick();
        awaitStarted(MainActivity.class);
        // Completing registration finishes both screens.
        assertTrue(password.isFinishing() && info.isFinishing());

        Model.User user = Model.get().find(Model.get().users, u -> u.userName.equals(newName));
        assertEquals(user.id, SzApplication.getInstance().getUserBean().getUserid());
        assertEquals(newMobile, user.userMobile);
        assertEquals("1", user.userSex);
        assertEquals(birthday, user.userBir);
        // The avatar is stored under /upload/images/, then the user's id, then the saved file
        // name.
        assertNotNull(Model.get().files.get("/upload/images/" + user.id + "/" + user.userHeaderImg));

        // Checks that the chosen name and password sign in.
        LoadingQinXin signIn = ScreenSupport.start(LoadingQinXin.class);
        ((EditText) signIn.findViewById(R.id.user_name_et)).setText(newName);
        ((EditText) signIn.findViewById(R.id.user_pwd_et)).setText("abc123");
        signIn.findViewById(R.id.myac_bt).performClick();
        awaitStarted(MainActivity.class);
    }

    @Test
    public void aWeChatAvatarThatCouldNotBeLoadedIsLeftOut() {
        // The id keeps the openid, the name and the phone apart from those of other users.
        String id = ScreenSupport.newUser("icon").id;
        String name = "无图" + id;
        LoadInfo info = ScreenSupport.start(LoadInfo.class, new Intent(RuntimeEnvironment.getApplication(), LoadInfo.class)
                .putExtra("openid", "wx" + id).putExtra("username", name).putExtra("usersex", "m")
                .putExtra("usericon", Constant.URL_WEB_PATH + "/upload/images/0/none.png"));
        info.findViewById(R.id.top_setting).performClick();
        LoadSetPassword password = ScreenSupport.start(LoadSetPassword.class, awaitStarted(LoadSetPassword.class));
        ((EditText) password.findViewById(R.id.sets_pwsd1)).setText("abc123");
        ((EditText) password.findViewById(R.id.sets_pwsd2)).setText("abc123");
        ((EditText) password.findViewById(R.id.sets_phone)).setText(String.format("135%08d", Long.parseLong(id)));
        password.findViewById(R.id.myac_bt).performClick();
        awaitStarted(MainActivity.class);
        assertEquals("", Model.get().find(Model.get().users, u -> u.userName.equals(name)).userHeaderImg);
    }
}
