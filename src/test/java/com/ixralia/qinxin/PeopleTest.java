/*
 * Exercises the profile and people screens against the in-memory Model, with fresh users in every
 * test. Small helpers read a view's text or the latest toast, build the intent for another user's
 * profile, and simulate pull-to-refresh and load-more. Others wait for a row count and add a
 * follow of a chosen age. The first test edits one's own profile fields and photo and checks that
 * a reload shows them. The second goes through follow, remark, blacklist, report and call
 * permission on another user. The third covers search and the four paged user lists, including
 * their failure and refresh paths.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.dialogMessage;
import static com.ixralia.qinxin.ScreenSupport.newUser;
import static com.ixralia.qinxin.ScreenSupport.nextStarted;
import static com.ixralia.qinxin.ScreenSupport.signIn;
import static com.ixralia.qinxin.ScreenSupport.start;
import static com.ixralia.qinxin.ScreenSupport.tap;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.backend.ProfileApi;
import com.ixralia.qinxin.cropimage.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The people screens: the own profile, another user's profile and what can be done to them, the search by name and
 * the four user lists, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private static String text(Activity screen, int id) {
        // The view must be a TextView; any other type makes the cast throw.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, a plain one or the app's own (LogUtil.MyToastShow). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // When the latest toast has a custom view containing mytoast_tv, that text is read. With
        // no toast, no custom view or no such child, it falls back to Robolectric's plain toast
        // text.
        View own = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.mytoast_tv);
        return own != null ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static Intent detail(Model.User from, Model.User to) {
        // fromid is the viewing user and toid the viewed one.
        return new Intent(RuntimeEnvironment.getApplication(), PersonDetalInfo.class).putExtra("fromid", from.id)
                .putExtra("toid", to.id);
    }

    @Test
    public void ownProfileChangesShowOnReload() throws Exception {
        Model.User me = newUser("self");
        signIn(me);
        // Built through the controller rather than start, so the test can later pause and resume
        // the same screen to make it reload.
        ActivityController<PersonInfo> controller = Robolectric.buildActivity(PersonInfo.class).setup();
        PersonInfo screen = controller.get();
        // The work field shows its not-filled placeholder once the profile has loaded, before any
        // work is set.
        waitUntil(() -> "未填写".equals(text(screen, R.id.per_work)));

        screen.findViewById(R.id.per_birther).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Pairs of picker id and value; the loop steps by 2 to set each picker.
        int[] date = { R.id.year, 1990, R.id.month, 5, R.id.day, 6 };
        for (int i = 0; i < date.length; i += 2) {
            ((NumberPicker) wheel.findViewById(date[i])).setValue(date[i + 1]);
        }
        assertTrue(tap("确定"));
        waitUntil(() -> "生日已修改".equals(toast()));
        screen.findViewById(R.id.per_qingan).performClick();
        assertTrue(tap("单身"));
        waitUntil(() -> "情感状态已修改".equals(toast()));
        // Month 5 and day 6 are stored zero-padded as 1990-05-06.
        assertEquals("1990-05-06/单身", me.userBir + "/" + me.Emotional);

        // An emptied signature can't be saved.
        screen.findViewById(R.id.loadinfo_sexq1).performClick();
        PersonInfo_Sign sign = start(PersonInfo_Sign.class, nextStarted());
        EditText signText = sign.findViewById(R.id.persign_ed);
        // Typing and then clearing gives the watcher an edit that ends empty, which must disable
        // the save button.
        signText.setText("天");
        signText.setText("");
        assertFalse(sign.findViewById(R.id.top_setting).isEnabled());
        signText.setText("天天开心");
        assertEquals("26", text(sign, R.id.persign_tv));
        sign.findViewById(R.id.top_setting).performClick();
        waitUntil(sign::isFinishing);
        screen.findViewById(R.id.per_work).performClick();
        PersonInfo_Work work = start(PersonInfo_Work.class, nextStarted());
        ((EditText) work.findViewById(R.id.persign_ed)).setText("医生");
        work.findViewById(R.id.top_setting).performClick();
        waitUntil(work::isFinishing);
        // Pausing and resuming makes the profile reload from the Model. The wait shows it picks up
        // the work saved on another screen.
        controller.pause().resume();
        waitUntil(() -> "医生".equals(text(screen, R.id.per_work)));
        assertEquals("天天开心 1990-05-06 单身", text(screen, R.id.per_sign) + " " + text(screen, R.id.per_birther) + " "
                + text(screen, R.id.per_qingan));

        // A real 40 by 30 PNG in the cache directory gives the crop step something it can decode.
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.per_img).performClick();
        assertTrue(tap("从相册选取"));
        // The tap started the gallery pick for a result. Its intent is kept so results can be
        // delivered back against it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picture gone from the gallery is not found, its cursor closed, and nothing is cropped.
        RoboCursor none = new RoboCursor();
        // gonePicture pairs a URI with the empty cursor, so looking the picture up finds no row.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ScreenSupport.gonePicture(screen, none)));
        assertEquals("图片没找到!", toast());
        // The cursor must be closed even when it held nothing.
        assertTrue(none.getCloseWasCalled());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropping = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity crop = start(CropImageActivity.class, cropping);
        crop.findViewById(R.id.info_gl_modify_avatar_save).performClick();
        // The crop screen's result intent is handed back to the profile screen as the result of
        // its crop request.
        shadowOf(screen).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitUntil(() -> "头像已修改".equals(toast()));
        // The new header image is stored under the user's image folder with the name now on the
        // user.
        assertTrue(Model.get().files.containsKey("/upload/images/" + me.id + "/" + me.userHeaderImg));
    }

    @Test
    public void anotherUsersProfileFollowsBlacklistsRemarksReportsAndOpensTheAlbum() {
        Model.User me = newUser("viewer"), other = newUser("viewed");
        Model m = Model.get();
        // One key for the two users, used for call permissions, remarks and the blacklist alike.
        String pair = Model.pair(me.id, other.id);
        synchronized (m) {
            // Granted beforehand, so the call label starts in its granted form.
            m.callPermissions.add(pair);
            // Added directly with two images, so the profile's picture grid has two cells.
            Model.Post post = new Model.Post();
            post.id = m.newId();
            post.userId = other.id;
            post.isImage = "1";
            post.mediaPaths = "a.jpg,8,8;b.jpg,8,8";
            m.posts.add(post);
        }
        signIn(me);
        PersonDetalInfo screen = start(PersonDetalInfo.class, detail(me, other));
        waitUntil(() -> other.userName.equals(text(screen, R.id.mes_name)));
        assertEquals("通话", text(screen, R.id.per_call_tv));
        View menu = screen.findViewById(R.id.top_rigntimg);

        screen.findViewById(R.id.per_guanzhu).performClick();
        waitUntil(() -> "已关注".equals(text(screen, R.id.per_gz_tv)));
        assertEquals("关注成功", toast());
        // The follow raises the viewed user's fan count to 1.
        assertEquals("粉丝  1", text(screen, R.id.mes_fans));

        // An empty remark is not sent; a remark then stands for the name.
        assertTrue(menu.performClick() && tap("添加备注") && tap("确定"));
        assertEquals(other.userName, text(screen, R.id.mes_name));
        assertTrue(menu.performClick() && tap("添加备注"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.item_edid)).setText("老王");
        assertTrue(tap("确定"));
        waitUntil(() -> "备注已保存".equals(toast()));
        // The remark is stored under the pair key.
        assertEquals("老王", m.remarks.get(pair));

        screen.findViewById(R.id.per_guanzhu).performClick();
        // Unfollowing needs a confirmation tap.
        assertTrue(tap("取消关注"));
        waitUntil(() -> "加关注".equals(text(screen, R.id.per_gz_tv)));
        // After unfollowing, the remark still stands in place of the name.
        assertEquals("老王", text(screen, R.id.mes_name));

        assertTrue(menu.performClick() && tap("加入黑名单"));
        // The && short-circuits until the blacklist holds the pair. Only then is the menu opened
        // again and the remove item tapped, retried on each poll until it exists.
        waitUntil(() -> m.blacks.contains(pair) && menu.performClick() && tap("移出黑名单"));
        waitUntil(() -> !m.blacks.contains(pair));

        assertTrue(menu.performClick() && tap("举报") && tap("骚扰"));
        waitUntil(() -> "举报成功，我们会尽快处理".equals(dialogMessage()));
        // Only the first three fields are compared: reporter, reported user and category 3, the
        // one tapped.
        assertArrayEquals(new String[] { me.id, other.id, "3" },
                java.util.Arrays.copyOf(ProfileApi.reports.get(ProfileApi.reports.size() - 1), 3));

        assertTrue(menu.performClick() && tap("解除通话权限"));
        // Revoking turns the label back to asking for a call and removes the pair from the Model.
        waitUntil(() -> "申请通话".equals(text(screen, R.id.per_call_tv)));
        assertFalse(m.callPermissions.contains(pair));

        android.widget.GridView grid = screen.findViewById(R.id.noScrollgridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping any picture, here the second, opens the viewed user's whole album rather than
        // that picture.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent album = nextStarted();
        assertEquals(MyPhoto.class.getName(), album.getComponent().getClassName());
        assertEquals(other.id, album.getStringExtra("userid"));
    }

    /** Pulls the list down past its header and lets go; the refresh runs half a second later. */
    private static void pull(ListView list) {
        // Each pair is an action and a y position: down at 0, move to 3000, and up there, far past
        // any header height.
        for (int[] event : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 3000 },
                { MotionEvent.ACTION_UP, 3000 } }) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, event[0], 0, event[1], 0));
        }
        // Idles 500 ms so the refresh, which runs that much later, has happened before the caller
        // counts rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void loadMore(Activity screen) {
        screen.findViewById(R.id.load_more).performClick();
        // Half a second of main-looper time for the load that the click schedules.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The list's rows, its header and footer left out, once there are so many. */
    private static ListView rows(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.list_view);
        // The expected count of rows, plus the header and the footer.
        waitUntil(() -> list.getAdapter().getCount() == count + 2);
        return list;
    }

    private static String name(ListView list, int row) {
        // Adds one to skip the header row.
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.mes_name)).getText()
                .toString();
    }

    private static void follow(Model.User from, Model.User to, long age) {
        Model.Follow follow = new Model.Follow();
        follow.from = from.id;
        follow.to = to.id;
        // age is in seconds back from Model.now(); a negative age places the follow in the future.
        follow.time = Model.now() - age;
        synchronized (Model.get()) {
            Model.get().follows.add(follow);
        }
    }

    @Test
    public void searchFindsUsersByNameAndTheListsArePagedAndPulledAgain() {
        Model.User me = newUser("lists");
        // 21 fans, one more than a page of 20 rows.
        Model.User[] fans = new Model.User[21];
        for (int i = 0; i < fans.length; i++) {
            fans[i] = newUser("寻人");
            // Fans 0 and 1 followed eight days ago, outside the last week. The others followed 21
            // − i seconds ago, so fan 20, at one second, is the newest.
            follow(fans[i], me, i < 2 ? 8 * 86400 : 21 - i);
            Model.get().callPermissions.add(Model.pair(me.id, fans[i].id));
        }
        signIn(me);

        SearchFriend search = start(SearchFriend.class);
        EditText box = search.findViewById(R.id.edit_text);
        // Only one result is expected, although all 21 were created with the same name base, so
        // each generated name must be unique.
        box.setText(fans[20].userName);
        assertEquals("搜索", text(search, R.id.sear_cancel));
        search.findViewById(R.id.sear_cancel).performClick();
        ListView found = search.findViewById(R.id.list_view);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        // The result opens that user's profile, with the user's id in toid.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals(fans[20].id, nextStarted().getStringExtra("toid"));
        // With the box emptied, the button closes the screen instead of searching.
        box.setText("");
        assertEquals("取消", text(search, R.id.sear_cancel));
        search.findViewById(R.id.sear_cancel).performClick();
        assertTrue(search.isFinishing());

        NAllFans all = start(NAllFans.class);
        ListView allList = rows(all, 20);
        // Rows are newest first, so fan 20 heads the list.
        assertEquals(fans[20].userName, name(allList, 0));
        // A load-more that fails is asked for again by the next one.
        ScreenSupport.withUserGone(me, () -> loadMore(all));
        loadMore(all);
        // After the failed try, the retry still brings the 21st fan.
        rows(all, 21);

        // New fans are those of the last week; a pull brings the one who came since.
        NewFans news = start(NewFans.class);
        // 19 new fans: the 21 minus the two from eight days ago.
        ListView newList = rows(news, 19);
        Model.User late = newUser("寻人"), later = newUser("寻人");
        // late follows one second in the future and later 60 seconds ago, older than fans 2 to 20
        // at 19 to 1 seconds. A page of 20 therefore holds late and those 19, leaving later for
        // the next page.
        follow(late, me, -1);
        follow(later, me, 60);
        pull(newList);
        rows(news, 20);
        // The follow from the future is the newest, so it comes first after the pull.
        assertEquals(late.userName, name(newList, 0));
        // The next page holds the one of a minute ago; a failed load-more leaves it to the next.
        ScreenSupport.withUserGone(me, () -> loadMore(news));
        loadMore(news);
        rows(news, 21);
        // Pulling the full list returns it to one page of 20 rows, although 23 fans now exist.
        pull(allList);
        rows(all, 20);

        for (Model.User fan : fans) {
            // The user now follows all 21 original fans, which fills the following list to 21.
            follow(me, fan, 0);
        }
        GuanZhuList following = start(GuanZhuList.class);
        rows(following, 20);
        loadMore(following);
        rows(following, 21);

        ActivityController<LianXiRen> contacts = Robolectric.buildActivity(LianXiRen.class).setup();
        ListView contactList = rows(contacts.get(), 20);
        loadMore(contacts.get());
        rows(contacts.get(), 21);
        // Position 1 is the first row after the header, and it opens a profile.
        contactList.performItemClick(contactList.getAdapter().getView(1, null, contactList), 1, 0);
        assertEquals(PersonDetalInfo.class.getName(), nextStarted().getComponent().getClassName());
        // Pausing and resuming reloads the contacts from the first page, so 20 rows show again.
        contacts.pause().resume();
        rows(contacts.get(), 20);
    }
}
