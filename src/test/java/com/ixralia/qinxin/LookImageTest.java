/*
 * Exercises the full-screen picture viewer and the image loader's disk cache. The first test
 * serves a PNG from the Model's file map and opens LookImage with the picture's URL plus position
 * and size extras. It waits for the 60-pixel-wide bitmap, saves it through the long-press menu,
 * and compares the stored bytes with the served ones. A single tap then closes the screen. The
 * second test fills the shared disk cache past one hundred entries and waits for it to shrink
 * back.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.common.Constant;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookImageTest {
    @Test
    public void showsThePictureSavesItToTheDeviceAndZoomsBackOut() throws Exception {
        // Marks shadowed external storage as mounted, since the save checked below writes under
        // the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Model.User owner = ScreenSupport.newUser("look");
        byte[] picture = ScreenSupport.png(60, 40, Color.BLUE);
        // The Model's file map is changed under the Model's own lock, the same lock other tests
        // take when they touch it.
        synchronized (Model.get()) {
            Model.get().files.put("/upload/images/" + owner.id + "/look.png", picture);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookImage.class)
                .putExtra("imageurl", Constant.URL_WEB_PATH + "/upload/images/" + owner.id + "/look.png")
                .putExtra("locationX", 10).putExtra("locationY", 200).putExtra("width", 60).putExtra("height", 40);
        LookImage look = ScreenSupport.start(LookImage.class, intent);
        ImageView image = (ImageView) ((ViewGroup) look.findViewById(android.R.id.content)).getChildAt(0);
        // A drawable alone would not prove the picture arrived. A bitmap exactly 60 pixels wide
        // ties it to the PNG stored above.
        ScreenSupport.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 60);

        image.performLongClick();
        assertTrue(tap("保存图片"));
        ScreenSupport.waitUntil(() -> "保存在QinXinDownLoad文件夹中！".equals(ShadowToast.getTextOfLatestToast()));
        // The folder named in the toast must hold exactly one file whose bytes equal the served
        // PNG. This shows the save copies the original data rather than a re-encoded bitmap.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "QinXinDownLoad").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(picture, Files.readAllBytes(saved[0].toPath()));

        image.performClick();
        // Idles the main looper for 400 ms so a delayed close, such as a zoom-out, can run before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(look.isFinishing());
    }

    @Test
    public void theDiskCacheKeepsAHundredPicturesAtMost() throws Exception {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // i runs from 0 to 100 inclusive, giving 101 saves, one more than the hundred the test
        // name allows.
        for (int i = 0; i <= 100; i++) {
            cache.save(Constant.URL_WEB_PATH + "/upload/images/0/" + i + ".png", new ByteArrayInputStream(new byte[1]), null);
        }
        // Files starting with "journal" are left out of the count because they are not saved
        // pictures. The wait gives the cache time to evict.
        ScreenSupport.waitUntil(() -> cache.getDirectory().list((dir, name) -> !name.startsWith("journal")).length <= 100);
    }
}
