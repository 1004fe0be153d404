/*
 * Walks a viewer through the paged viewer of a three-picture post owned by someone else. Three
 * PNGs of different colours are stored and named in one post, so a saved file shows which page it
 * came from. Likes and roses belong to the post as a whole, which the test shows by changing page
 * and finding the same counts; the viewer's rose balance is checked too. The test ends by saving
 * the current page's picture and reporting the owner, then checks the last entry ProfileApi
 * recorded.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.backend.ProfileApi;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoInfoTest {
    @Test
    public void swipesLikesUnlikesSendsRosesWithTheCountsOnEveryPageSavesAPictureAndReportsTheOwner() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Model.User owner = ScreenSupport.newUser("pager"), viewer = ScreenSupport.newUser("viewer");
        byte[][] pictures = { ScreenSupport.png(30, 20, Color.RED), ScreenSupport.png(30, 20, Color.GREEN),
                ScreenSupport.png(30, 20, Color.BLUE) };
        Model.Post post;
        synchronized (Model.get()) {
            viewer.roseLeave = 5;
            for (int i = 0; i < 3; i++) {
                Model.get().files.put("/upload/images/" + owner.id + "/p" + i + ".png", pictures[i]);
            }
            // Three entries separated by ";", each of the form name,width,height.
            post = Model.get().addPost(owner.id, "1", "0", "p0.png,30,20;p1.png,30,20;p2.png,30,20", "", "三张", "");
        }
        ScreenSupport.signIn(viewer);
        MyPhotoInfo pager = ScreenSupport.start(MyPhotoInfo.class, new Intent(RuntimeEnvironment.getApplication(),
                MyPhotoInfo.class).putExtra("id", post.id).putExtra("fromid", owner.id));
        ViewPager images = pager.findViewById(R.id.view_pager);
        TextView zhan = pager.findViewById(R.id.item_picinfo_zhan), zhannum = pager.findViewById(R.id.item_picinfo_zhannum),
                huanum = pager.findViewById(R.id.item_picinfo_huanum);
        // The adapter reaching three pages means the post has loaded.
        ScreenSupport.waitUntil(() -> images.getAdapter().getCount() == 3);
        assertEquals("三张", ((TextView) pager.findViewById(R.id.moviepic)).getText().toString());

        zhan.performClick();
        // The label flips only once the like is stored; waiting on it keeps the next step from
        // racing the request.
        ScreenSupport.waitUntil(() -> "取消".equals(zhan.getText().toString()));
        // Page 1 still shows a count of 1, because the count is for the post and shown on every
        // page.
        images.setCurrentItem(1);
        assertEquals("1", zhannum.getText().toString());
        zhan.performClick();
        // A second tap removes the like, and the count drops back to 0.
        ScreenSupport.waitUntil(() -> "赞".equals(zhan.getText().toString()));
        assertEquals("0", zhannum.getText().toString());

        pager.findViewById(R.id.item_picinfo_hua).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.hua_ednum)).setText("");
        assertTrue(tap("确定"));
        assertEquals("玫瑰数量不能为空！", ShadowToast.getTextOfLatestToast());
        pager.findViewById(R.id.item_picinfo_hua).performClick();
        // One add tap sends 2 roses, leaving 5 − 2 = 3, as checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.hua_add).performClick();
        assertTrue(tap("确定"));
        ScreenSupport.waitUntil(() -> "2".equals(huanum.getText().toString()));
        images.setCurrentItem(2);
        assertEquals("2", huanum.getText().toString());
        assertEquals(3, viewer.roseLeave);

        // Waits until every page view present holds its 30-pixel-wide bitmap, so the save below
        // acts on a loaded picture.
        ScreenSupport.waitUntil(() -> {
            for (int i = 0; i < images.getChildCount(); i++) {
                ImageView page = (ImageView) images.getChildAt(i);
                if (!(page.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 30)) {
                    return false;
                }
            }
            return true;
        });
        // The long press is on child 0, yet the saved bytes must equal pictures[2], the current
        // page after setCurrentItem(2). So the save takes the current page's picture, not the
        // pressed view's.
        images.getChildAt(0).performLongClick();
        assertTrue(tap("保存"));
        ScreenSupport.waitUntil(() -> "保存在QinXinDownLoad文件夹中！".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "QinXinDownLoad").listFiles();
        assertArrayEquals(pictures[2], Files.readAllBytes(saved[0].toPath()));

        pager.findViewById(R.id.top_rigntimg).performClick();
        assertTrue(tap("举报"));
        assertTrue(tap("色情"));
        ScreenSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        assertEquals("举报成功，我们会尽快处理",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        // The last report holds the reporter, the reported user and the category id. 1 is the
        // category tapped, matching the id-and-name list in MainActivityTest.
        String[] report = ProfileApi.reports.get(ProfileApi.reports.size() - 1);
        assertEquals(viewer.id + " " + owner.id + " 1", report[0] + " " + report[1] + " " + report[2]);
    }
}
