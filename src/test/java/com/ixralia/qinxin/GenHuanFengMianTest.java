/*
 * Changes the album cover through the real screens: MyPhoto's cover menu opens GenHuanFengMian,
 * whose gallery pick is answered first with a picture that is gone and then with a real PNG. The
 * upload must land in the model under the owner's bgImgPath. Both the resumed album and a new feed
 * must then show a bitmap 80 pixels wide.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.ixralia.qinxin.backend.Model;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GenHuanFengMianTest {
    /** Whether the image view shows a picture of this width (and not a placeholder). */
    private static boolean shows(ImageView view, int width) {
        // Checks the bitmap's width, so a placeholder drawable or a picture of another size does
        // not count.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    @Test
    public void uploadsTheCoverAndTheAlbumAndFeedShowIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Model.User owner = ScreenSupport.newUser("cover");
        ScreenSupport.signIn(owner);
        // Built with a controller so the album can be paused and resumed around the cover change.
        ActivityController<MyPhoto> album = Robolectric.buildActivity(MyPhoto.class).setup();
        ImageView cover = album.get().findViewById(R.id.iv_mtopimg);

        cover.performClick();
        assertTrue(tap("更换相册封面"));
        Intent change = ScreenSupport.nextStarted();
        // The change screen is told by "backType" that it came from the album.
        assertEquals("相册", change.getStringExtra("backType"));
        album.pause();
        GenHuanFengMian screen = ScreenSupport.start(GenHuanFengMian.class, change);
        screen.findViewById(R.id.genhuan_phone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A picture gone from the gallery is not found, its cursor closed, and the screen stays.
        RoboCursor none = new RoboCursor();
        // The data URI points at a picture the gallery no longer has, answered by the empty
        // cursor.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ScreenSupport.gonePicture(screen, none)));
        assertEquals("图片没找到!", ShadowToast.getTextOfLatestToast());
        assertTrue(none.getCloseWasCalled());
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/cover.png");
        picture.getParentFile().mkdirs();
        // An 80 × 50 green PNG; its width of 80 is what the covers are checked for.
        Files.write(picture.toPath(), ScreenSupport.png(80, 50, Color.GREEN));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ScreenSupport.waitUntil(screen::isFinishing);
        synchronized (Model.get()) {
            // The cover's file is stored under /upload/images/<owner id>/<bgImgPath> and read
            // under the model's lock.
            assertTrue(Model.get().files.containsKey("/upload/images/" + owner.id + "/" + owner.bgImgPath));
        }

        // Resuming the album must reload the cover without the screen being rebuilt.
        album.resume();
        ScreenSupport.waitUntil(() -> shows(cover, 80));
        ImageView feedCover = ScreenSupport.start(QinXinQuan.class).findViewById(R.id.iv_mtopimg);
        ScreenSupport.waitUntil(() -> shows(feedCover, 80));
    }
}
