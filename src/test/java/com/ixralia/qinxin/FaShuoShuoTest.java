/*
 * Walks each way of posting through the real screens against the shared Model and checks the
 * stored Post. Picture files are written as real JPEGs and handed back through receiveResult, as
 * the album or camera would. Places are picked from FaShuoShuoWeiZhi or its search, and a video is
 * encoded with jcodec before FaVideo uploads it. Each test ends at postOf, which waits for the
 * "发布成功" toast and then reads the user's post, media paths and uploaded files.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.tap;
import static com.ixralia.qinxin.QinXinQuanTest.text;
import static com.ixralia.qinxin.ScreenSupport.newUser;
import static com.ixralia.qinxin.ScreenSupport.nextStarted;
import static com.ixralia.qinxin.ScreenSupport.signIn;
import static com.ixralia.qinxin.ScreenSupport.start;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.backend.Model.Post;
import com.ixralia.qinxin.backend.Model.User;
import com.ixralia.qinxin.bean.Pois;
import com.ixralia.qinxin.view.weixinvideo.VideoNewActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.ArrayList;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Posting to the feed: photos from the album or the camera with a place, text alone, and a video. */
@RunWith(RobolectricTestRunner.class)
public class FaShuoShuoTest {
    private final Model m = Model.get();

    /** A picture of one colour, as the camera or the album keeps it. */
    private static File picture(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Intent forResult(Activity screen) {
        // The picker or camera the screen asked for a result from, whose intent the result must be
        // sent back to.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    private static void pickPlace(AdapterView<?> list, int position) {
        // The place list fills after a load, so the row must exist before it is clicked.
        waitUntil(() -> list.getAdapter().getCount() > position);
        list.performItemClick(null, position, position);
    }

    private Post postOf(User user) {
        waitUntil(() -> ShadowToast.showedToast("发布成功"));
        // Finds the post by user id; each test's user posts once, so this is that post.
        return m.find(m.posts, p -> p.userId.equals(user.id));
    }

    @Test
    public void photosFromTheAlbumAreReviewedPlacedNearbyAndPostedWithTheirSizes() throws Exception {
        User me = newUser("zhao");
        signIn(me);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File first = picture(new File(dcim, "first.jpg"), 64, 48, Color.RED);
        File second = picture(new File(dcim, "second.jpg"), 30, 50, Color.BLUE);
        FaShuoShuo screen = start(FaShuoShuo.class,
                new Intent(RuntimeEnvironment.getApplication(), FaShuoShuo.class).putExtra("type", "phone"));
        // With type "phone" the screen opens the album for a result as soon as it starts.
        Intent album = forResult(screen);
        screen.findViewById(R.id.top_setting).performClick();
        assertEquals("还没选择图片！", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(first.getPath(), second.getPath()))));
        EditText text = screen.findViewById(R.id.persign_ed);
        // Typing and then clearing the text still leaves the send button enabled, since the
        // pictures alone are enough.
        text.setText("春");
        text.setText("");
        assertTrue(screen.findViewById(R.id.top_setting).isEnabled());

        ((AdapterView<?>) screen.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        ViewPagerExampleActivity review = start(ViewPagerExampleActivity.class, nextStarted());
        // Tapping thumbnail 0 opens the review at "1/2", the first of the two pictures.
        assertEquals("1/2", text(review.getWindow().getDecorView(), R.id.moviepic));
        review.findViewById(R.id.top_setting).performClick();
        // FaShuoShuo.imgspath is static, and after the review's top button it holds only the first
        // path, so one picture is posted.
        assertEquals(Arrays.asList(first.getPath()), FaShuoShuo.imgspath);

        screen.findViewById(R.id.me_item1).performClick();
        FaShuoShuoWeiZhi nearby = start(FaShuoShuoWeiZhi.class, nextStarted());
        pickPlace(nearby.findViewById(R.id.id_listview), 0);
        assertTrue(nearby.isFinishing());
        text.setText("春天 来了");
        screen.findViewById(R.id.top_setting).performClick();
        Post post = postOf(me);
        assertTrue(screen.isFinishing());
        assertEquals("春天 来了 中华恐龙园", post.message + " " + post.location);
        // The media string is the stored file name of digits and .jpg, followed by the first
        // picture's width and height.
        assertTrue(post.mediaPaths, post.mediaPaths.matches("\\d+\\.jpg,64,48"));
        // The upload is kept under /upload/images/<user id>/<that file name>.
        assertTrue(m.files.containsKey("/upload/images/" + me.id + "/" + post.mediaPaths.split(",")[0]));

        ListView feed = start(QinXinQuan.class).findViewById(R.id.list_view);
        // Waits for rows besides the header and footer, that is, until the new post has loaded.
        waitUntil(() -> feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
        View row = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getView(0, null, feed);
        assertEquals(View.VISIBLE, row.findViewById(R.id.qxsingleimage).getVisibility());
    }

    @Test
    public void aCameraPhotoIsPostedAtAPlaceFoundByKeyword() throws Exception {
        User me = newUser("qian");
        signIn(me);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FaShuoShuo screen = start(FaShuoShuo.class,
                new Intent(RuntimeEnvironment.getApplication(), FaShuoShuo.class).putExtra("type", "camear"));
        Intent camera = forResult(screen);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), 20, 10, Color.GREEN);
        // The picture is written to the camera intent's EXTRA_OUTPUT path and the result comes
        // back with no data, so the screen must read that file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        screen.findViewById(R.id.me_item1).performClick();
        FaShuoShuoWeiZhi nearby = start(FaShuoShuoWeiZhi.class, nextStarted());
        nearby.findViewById(R.id.editText1).performClick();
        // The keyword box on the place screen opens the search and closes the place screen.
        assertTrue(nearby.isFinishing());
        FaShuoShuoWeiZhiSearch search = start(FaShuoShuoWeiZhiSearch.class, nextStarted());
        AdapterView<?> places = search.findViewById(R.id.list_view);
        ((EditText) search.findViewById(R.id.edit_text)).setText("红梅&咖啡");
        search.findViewById(R.id.sear_cancel).performClick();
        // The search button runs the typed keyword; the first result's title is the keyword
        // itself, "&" included.
        waitUntil(() -> places.getCount() > 0 && "红梅&咖啡".equals(((Pois) places.getItemAtPosition(0)).getTitle()));
        ((EditText) search.findViewById(R.id.edit_text)).setText("公园");
        assertEquals("搜索", text(search.getWindow().getDecorView(), R.id.sear_cancel));
        search.findViewById(R.id.sear_cancel).performClick();
        // Row 1 of the "公园" results is "红梅公园", the location checked below.
        pickPlace(places, 1);
        screen.findViewById(R.id.top_setting).performClick();
        Post post = postOf(me);
        // The camera picture's 20 × 10 size ends the media string.
        assertTrue(post.mediaPaths, post.mediaPaths.endsWith(".jpg,20,10"));
        assertEquals("红梅公园", post.location);
    }

    @Test
    public void aLongPressOnTheCameraWritesATextPost() {
        User me = newUser("sun");
        signIn(me);
        QinXinQuan feed = start(QinXinQuan.class);
        // A long press on the feed's camera button opens the text-only screen.
        feed.findViewById(R.id.top_rigntimg).performLongClick();
        FaShuoShuoWenZi screen = start(FaShuoShuoWenZi.class, nextStarted());
        View send = screen.findViewById(R.id.top_setting);
        assertFalse(send.isEnabled());
        ((EditText) screen.findViewById(R.id.fashuoshuo_wenzi)).setText("  只有文字  ");
        send.performClick();
        Post post = postOf(me);
        assertTrue(screen.isFinishing());
        // The spaces around the text are trimmed, and a text post is neither image nor video: "0
        // 0".
        assertEquals("0 0 只有文字", post.isImage + " " + post.isVedio + " " + post.message);
    }

    @Test
    public void aRecordedVideoIsPostedWithItsFirstFrameAndPlaysFullScreen() throws Exception {
        User me = newUser("li");
        signIn(me);
        QinXinQuan feed = start(QinXinQuan.class);
        feed.findViewById(R.id.top_rigntimg).performClick();
        // The feed button's menu item "小视频" leads to the recorder.
        assertTrue(tap("小视频"));
        VideoNewActivity recorder = start(VideoNewActivity.class, nextStarted());
        Intent capture = forResult(recorder);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File clip = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // One solid blue 32 × 32 frame at 1 frame a second is encoded into the camera's output
        // file, as a recording would leave it.
        AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(clip, 1);
        BufferedImage frame = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = frame.getGraphics();
        paint.setColor(java.awt.Color.BLUE);
        paint.fillRect(0, 0, 32, 32);
        encoder.encodeImage(frame);
        encoder.finish();
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, null);
        // The recorder closes once the video comes back; its next started intent feeds FaVideo.
        assertTrue(recorder.isFinishing());

        FaVideo screen = start(FaVideo.class, nextStarted());
        // Recording from the screen itself asks the camera for 5 MB at most.
        Intent camera = forResult(start(FaVideo.class, new Intent(RuntimeEnvironment.getApplication(), FaVideo.class).putExtra("type", "")));
        assertEquals(5 * 1024 * 1024, camera.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0));
        ((EditText) screen.findViewById(R.id.favideo_ed)).setText("海边的风");
        screen.findViewById(R.id.top_setting).performClick();
        Post post = postOf(me);
        assertEquals("1 海边的风", post.isVedio + " " + post.message);
        // The video is uploaded under /upload/vedios/<user id>/, named by the post's media path.
        assertTrue(m.files.containsKey("/upload/vedios/" + me.id + "/" + post.mediaPaths));
        byte[] thumb = m.files.get("/upload/images/" + me.id + "/" + post.thumbPath);
        Bitmap first = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // The thumbnail is decoded from the upload; its centre pixel must be mostly blue, with
        // slack for encoding loss (blue above 200, red below 60).
        assertTrue(Color.blue(first.getPixel(16, 16)) > 200 && Color.red(first.getPixel(16, 16)) < 60);

        // The first feed is closed and a fresh one started to list the new post.
        feed.findViewById(R.id.top_back).performClick();
        ListView list = start(QinXinQuan.class).findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.getView(0, null, list).findViewById(R.id.video_play_btn).performClick();
        rows.getView(0, null, list).findViewById(R.id.video_name_text).performClick();
        FullVideoPlay player = start(FullVideoPlay.class, nextStarted());
        // The player's URI ends in the same upload path as the stored video.
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString()
                .endsWith("/upload/vedios/" + me.id + "/" + post.mediaPaths));
    }
}
