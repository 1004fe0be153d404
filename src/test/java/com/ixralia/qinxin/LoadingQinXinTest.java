/*
 * Signs in through LoadingQinXin with a user made in the model, typing into the name and password
 * fields and pressing the sign-in button. Each test gets a fresh user and the sign-in screen
 * opened over a running Loading.
 */
package com.ixralia.qinxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.ixralia.qinxin.backend.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingQinXinTest {
    private Model.User user;
    private LoadingQinXin screen;
    private ActivityController<Loading> loading;

    @Before
    public void open() {
        user = ScreenSupport.newUser("byname");
        // As in the app, Loading opens the screen; a sign-in closes both.
        loading = Robolectric.buildActivity(Loading.class).setup();
        screen = ScreenSupport.start(LoadingQinXin.class);
    }

    private void signIn(String name, String password) {
        ((EditText) screen.findViewById(R.id.user_name_et)).setText(name);
        ((EditText) screen.findViewById(R.id.user_pwd_et)).setText(password);
        screen.findViewById(R.id.myac_bt).performClick();
    }

    @Test
    public void rightPasswordOpensTheMainScreenAndKeepsTheName() {
        // The start screen behind is gone, as when Android brings the app back on this screen alone.
        loading.pause().stop().destroy();
        signIn(user.userName, user.password);
        // Sign-in is asynchronous, so the test waits for the screen to finish before reading the
        // started intent.
        ScreenSupport.waitUntil(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), ScreenSupport.nextStarted().getComponent().getClassName());

        LoadingQinXin again = ScreenSupport.start(LoadingQinXin.class);
        // A new sign-in screen fills the name field with the last signed-in name.
        assertEquals(user.userName, ((EditText) again.findViewById(R.id.user_name_et)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsTheirs() {
        signIn(user.userName, "wrong");
        // The text shown is the server's reply, waited for because it comes back asynchronously.
        ScreenSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        signIn("", "wrong");
        // Empty fields are rejected before any request, so the toast is read at once with no wait.
        assertEquals("情信名不能为空！", ShadowToast.getTextOfLatestToast());
        signIn(user.userName, "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
