/*
 * Static helpers that the screen tests call to drive the app under Robolectric against the
 * in-process backend. Clicks and backend replies both land on the main looper. settle first waits
 * for Backend to go idle and then runs the looper. waitUntil repeats looper idling with short
 * sleeps until a condition holds. withUserGone edits Model's shared user list under Model.get()'s
 * lock. tap and dialogMessage act on whichever dialog ShadowDialog saw last, so they must come
 * after the action that shows it.
 */
package com.ixralia.qinxin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixralia.qinxin.backend.Backend;
import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.common.SzApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: the backend replacement, a signed-in user, waiting for replies. */
public final class ScreenSupport {
    /**
     * Static, so it keeps counting across every newUser call while the class stays loaded. The
     * pre-increment makes the first name end in 1: prefix "set" gives "set1", then "set2".
     */
    private static int names = 0;

    /**
     * No instances; every member is static.
     */
    private ScreenSupport() {
    }

    /**
     * A new user on the backend (a unique name with the given prefix, password "123456"). Replies still
     * due to an earlier test reach the app first, so they can't overwrite what this test sets up.
     */
    public static Model.User newUser(String prefix) {
        Backend.start();
        settle();
        // The third call with prefix "rose" gives "rose3". The password is the one the sign-in
        // tests type.
        return Model.get().addUser(prefix + (++names), "123456");
    }

    /**
     * Lets the replies to what the app has asked reach it, so that none still due overwrites what the test
     * changes next.
     */
    public static void settle() {
        try {
            // If the wait is interrupted, the flag is restored and the looper is still idled, so
            // replies that already arrived are delivered anyway.
            Backend.awaitIdle();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Replies are handed to the app on the main looper; idling runs those callbacks now that
        // the backend has nothing in flight.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the step with the user gone from the backend, so that what the app asks for them fails, and lets the
     * failures reach the app before the user is back.
     */
    public static void withUserGone(Model.User user, Runnable step) {
        int at;
        synchronized (Model.get()) {
            // The index is kept so the user goes back at the same position, leaving any
            // order-based lookup in users unchanged afterwards.
            at = Model.get().users.indexOf(user);
            Model.get().users.remove(at);
        }
        // The step runs without the lock held. settle runs before the re-add, so replies to the
        // step are handled while the user is still missing.
        step.run();
        settle();
        synchronized (Model.get()) {
            Model.get().users.add(at, user);
        }
    }

    /** A picker's answer for a picture gone from the gallery: the screen's query finds no row in the cursor. */
    public static Uri gonePicture(Activity screen, RoboCursor cursor) {
        Uri gone = Uri.parse("content://com.ixralia.qinxin.gone/images/1");
        // The shadow resolver answers queries on this uri with the caller's cursor, so that cursor
        // (for example one with no rows) decides what the screen reads.
        shadowOf(screen.getContentResolver()).setCursor(gone, cursor);
        return gone;
    }

    /** Signs the app in as the user, as the sign-in screens do, and waits for the reply. */
    public static void signIn(Model.User user) {
        SzApplication app = SzApplication.getInstance();
        // The callback is ignored; completion is detected by polling app.userBean instead.
        app.toloadUser(app, user.userName, user.password, loaded -> { });
        // The id is checked as well as non-null, so a userBean left over from signing in as
        // someone else doesn't end the wait early.
        waitUntil(() -> app.userBean != null && user.id.equals(app.userBean.getUserid()));
    }

    /**
     * Clicks the view that shows exactly this text in the dialog shown last (a sheet's item, a button) and answers
     * true; answers false, closing that dialog, when it has no such view.
     */
    public static boolean tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches a TextView whose text contains the string, ignoring case, so
        // "20元" would also find "120元". The equals check below keeps only an exact match.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                // Idles so the click's handlers, such as closing the dialog or sending a request,
                // have run before the caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        // Closing the sheet leaves the screen as it was before it opened, so a caller may open it
        // again and retry.
        dialog.dismiss();
        return false;
    }

    /** A picture of one colour, as a PNG file's bytes. */
    public static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so png(2, 3, c) gives a 2×3 image entirely of colour c.
        // The quality of 100 has no effect on PNG, which is lossless.
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Idles the main looper until the condition holds; fails after about twenty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // 2000 rounds with a 10 ms sleep make the twenty seconds. The looper is idled before each
        // check, so main-thread callbacks that would make the condition true have already run.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached only when no round saw the condition hold.
        fail("timed out waiting");
    }

    /** Starts the screen as the app does: created, started, resumed and shown. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The class to build comes from screen. The intent is only what the activity's getIntent
        // returns, so an intent naming another component is not checked.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        // An explicit intent for the screen itself, with no extras.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The next screen the app asked to start, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent off the shadow application's queue, so a second call returns
        // the one after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts the screen, passing over the other screens it started, and returns its intent. */
    public static Intent awaitStarted(Class<? extends Activity> screen) {
        // A one-element array because the lambda cannot assign a local; it keeps the match across
        // polls.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Drains the queue until a match. Intents for other screens, and intents without a
            // component, are consumed and dropped, so a later nextStarted won't return them.
            for (Intent next; found[0] == null && (next = nextStarted()) != null; ) {
                found[0] = next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()) ? next : null;
            }
            // With the queue empty and no match, waitUntil idles the looper and polls again.
            return found[0] != null;
        });
        return found[0];
    }

    /** The message of the showing dialog/widget AlertDialog that came last, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was ever shown or the last one is closed. findViewById also gives
        // null when that dialog's layout has no txt_msg view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.txt_msg);
        return message == null ? null : String.valueOf(message.getText());
    }
}
