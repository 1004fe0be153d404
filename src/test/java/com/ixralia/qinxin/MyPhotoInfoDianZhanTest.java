/*
 * Covers the single-post detail screen, both for the post's owner and for another viewer. The
 * Model is seeded under its lock with pictures, posts, likes and rose gifts. The screen is then
 * opened with the owner id as fromid and the post id as id. The popup helper reaches the actions
 * behind the post's menu button, and the giver helper reads one cell of the gift grid. The owner
 * test goes through viewing, liking, sending roses, sharing and deleting, in that order, checking
 * the grid or Model state each step changed. The viewer test checks that a video post hides
 * owner-only parts and plays by its URL.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoInfoDianZhanTest {
    /** Taps the post's "…" button, then the popup's action. */
    private static void popup(MyPhotoInfoDianZhan detail, int action) {
        // The menu button must be clicked first. Only then does getLatestPopupWindow return the
        // popup whose content view holds the action.
        detail.findViewById(R.id.qx_tozhan).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action)
                .performClick();
    }

    private static String giver(GridView givers, int position) {
        // Passing no recycled view makes the adapter bind a fresh cell from its data at that
        // position.
        View cell = givers.getAdapter().getView(position, null, givers);
        // Joins the cell's user id and its rose-count text with a space. A gift of 3 roses gives
        // the id followed by " x3", as the assertions expect.
        return ((UserBean) givers.getAdapter().getItem(position)).getUserid() + " "
                + ((TextView) cell.findViewById(R.id.qx_rosenum)).getText();
    }

    @Test
    public void showsThePostLikesItSendsRosesSharesAndDeletesIt() {
        Model.User owner = ScreenSupport.newUser("detail"), liker = ScreenSupport.newUser("liker"),
                giver = ScreenSupport.newUser("giver");
        Model.Post post;
        synchronized (Model.get()) {
            // Five roses to spend; sending two below must leave 3.
            owner.roseLeave = 5;
            Model.get().files.put("/upload/images/" + owner.id + "/lake.png", ScreenSupport.png(30, 20, Color.RED));
            // The media field is one entry of the form name,width,height. Its name and 30 by 20
            // size match the PNG stored just above.
            post = Model.get().addPost(owner.id, "1", "0", "lake.png,30,20", "", "湖边", "西湖");
            // A like without roses from liker and a 3-rose gift from giver, so each grid starts
            // with one entry.
            Model.get().addPrise(liker.id, post, true, 0);
            Model.get().addPrise(giver.id, post, false, 3);
        }
        ScreenSupport.signIn(owner);
        MyPhotoInfoDianZhan detail = ScreenSupport.start(MyPhotoInfoDianZhan.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPhotoInfoDianZhan.class).putExtra("fromid", owner.id)
                        .putExtra("id", post.id));
        TextView content = detail.findViewById(R.id.qx_content);
        // The post's data arrives asynchronously, so the test waits for the content text before
        // reading other views.
        ScreenSupport.waitUntil(() -> "湖边".equals(content.getText().toString()));
        assertEquals("西湖", ((TextView) detail.findViewById(R.id.qx_location)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.qx_image).getVisibility());
        GridView givers = detail.findViewById(R.id.noScrollgridview2), likers = detail.findViewById(R.id.noScrollgridview3);
        assertEquals(giver.id + " x3", giver(givers, 0));
        assertEquals(liker.id, ((UserBean) likers.getAdapter().getItem(0)).getUserid());

        detail.findViewById(R.id.qx_image).performClick();
        // The viewer is opened with the full URL: web path, then the owner's image folder, then
        // the file name.
        assertEquals(Constant.URL_WEB_PATH + "/upload/images/" + owner.id + "/lake.png",
                ScreenSupport.nextStarted().getStringExtra("imageurl"));

        // This action adds the owner to the likers, and the new entry comes first, ahead of the
        // seeded liker.
        popup(detail, R.id.popu_comment);
        ScreenSupport.waitUntil(() -> likers.getAdapter().getCount() == 2);
        assertEquals(owner.id, ((UserBean) likers.getAdapter().getItem(0)).getUserid());

        popup(detail, R.id.popu_praise);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.hua_ednum)).setText("0");
        assertTrue(tap("确定"));
        assertEquals("玫瑰数量不能为0！", ShadowToast.getTextOfLatestToast());
        popup(detail, R.id.popu_praise);
        // One tap on the add button gives a count of 2. The gift row reading " x2" and the balance
        // of 5 − 2 = 3 both confirm it.
        ShadowDialog.getLatestDialog().findViewById(R.id.hua_add).performClick();
        assertTrue(tap("确定"));
        ScreenSupport.waitUntil(() -> givers.getAdapter().getCount() == 2);
        // The new gift leads the grid, ahead of giver's seeded one.
        assertEquals(owner.id + " x2", giver(givers, 0));
        assertEquals(3, owner.roseLeave);

        popup(detail, R.id.popu_push);
        // Sharing is checked only as far as the dialog opening with its first target.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.item_Wechat));

        // The owner's delete removes the post from the Model, and the screen closes once that is
        // done.
        detail.findViewById(R.id.qx_del).performClick();
        ScreenSupport.waitUntil(detail::isFinishing);
        assertFalse(Model.get().posts.contains(post));
    }

    @Test
    public void anotherUsersVideoPostShowsItsThumbnailAndPlaysFullScreen() {
        Model.User owner = ScreenSupport.newUser("video"), viewer = ScreenSupport.newUser("watcher");
        Model.Post post;
        synchronized (Model.get()) {
            // A video post: clip.mp4 with clip.jpg as its thumbnail, and no text or location.
            post = Model.get().addPost(owner.id, "0", "1", "clip.mp4", "clip.jpg", "", "");
        }
        ScreenSupport.signIn(viewer);
        MyPhotoInfoDianZhan detail = ScreenSupport.start(MyPhotoInfoDianZhan.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPhotoInfoDianZhan.class).putExtra("fromid", owner.id)
                        .putExtra("id", post.id));
        View video = detail.findViewById(R.id.videoFrameLayout);
        ScreenSupport.waitUntil(() -> video.getVisibility() == View.VISIBLE);
        // For this post the content view stays gone. Since the viewer is not the owner, the delete
        // button is gone too.
        assertEquals(View.GONE, detail.findViewById(R.id.qx_content).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.qx_del).getVisibility());
        detail.findViewById(R.id.video_name_text).performClick();
        // The video URL uses the "vedios" folder, spelled as it stands, under the owner's id.
        assertEquals(Constant.URL_WEB_PATH + "/upload/vedios/" + owner.id + "/clip.mp4",
                ScreenSupport.nextStarted().getStringExtra("strings"));
    }
}
