/*
 * Drives the friends' feed screen against the shared in-memory Model. Each test writes users,
 * follows, blocks, posts and likes straight into the model, signs in, starts the screen, and waits
 * on the list's adapter before it asserts anything. Rows are reached in two ways. The adapter's
 * getView builds a detached row for reading its fields. row() scrolls the real ListView so that
 * clicks land on a laid-out child. Popups and dialogs are found as the latest window Robolectric
 * has seen, so each action must finish before the next one opens another window.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.dialogMessage;
import static com.ixralia.qinxin.ScreenSupport.newUser;
import static com.ixralia.qinxin.ScreenSupport.nextStarted;
import static com.ixralia.qinxin.ScreenSupport.settle;
import static com.ixralia.qinxin.ScreenSupport.signIn;
import static com.ixralia.qinxin.ScreenSupport.start;
import static com.ixralia.qinxin.ScreenSupport.tap;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixralia.qinxin.adapter.QinXinQuanAdapter;
import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.backend.Model.Post;
import com.ixralia.qinxin.backend.Model.User;
import com.ixralia.qinxin.common.Constant;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The friends' feed: its pages and header, likes, roses, deleting, sharing and a post's place. */
@RunWith(RobolectricTestRunner.class)
public class QinXinQuanTest {
    /**
     * The one Model the screen's backend reads. Whatever the test adds before signIn and start is
     * what the feed loads.
     */
    private final Model m = Model.get();

    /**
     * Records a follow by ids only. The feed of `from` then carries the posts of `to`, as the
     * first test's friend shows, while an unfollowed stranger's posts stay out.
     */
    private void follow(User from, User to) {
        Model.Follow follow = new Model.Follow();
        follow.from = from.id;
        follow.to = to.id;
        m.follows.add(follow);
    }

    /**
     * Package-visible so other tests can read a field. It throws ClassCastException if the id is
     * not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The feed adds a header view, so the ListView holds a HeaderViewListAdapter. Unwrapping it
     * gives the feed adapter, whose counts, such as 10, are posts only.
     */
    private static QinXinQuanAdapter adapter(ListView list) {
        return (QinXinQuanAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The feed's row of the index-th post, as the list shows it. */
    static View row(ListView list, int index) {
        // Headers take the first list positions. With one header, post 1 is at position 2.
        int position = list.getHeaderViewsCount() + index;
        // setSelection only takes effect on a later layout, so the wait lays the list out at a
        // fixed 480x800 on every try until the position is on screen.
        list.setSelection(position);
        waitUntil(() -> {
            list.layout(0, 0, 480, 800);
            return list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition();
        });
        // Children are numbered from the first visible position, not from the adapter's start,
        // hence the subtraction.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Opens the row's action popup and taps its item (0 roses, 1 like or unlike, 2 share). */
    private static void action(ListView list, int index, int item) {
        // The click opens a popup window. It is then read as the application's latest popup, so no
        // other popup may open in between.
        row(list, index).findViewById(R.id.qx_tozhan).performClick();
        // The item argument indexes this array. Any item outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = { R.id.popu_praise, R.id.popu_comment, R.id.popu_push };
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ids[item])
                .performClick();
        // Runs what the click posted to the main looper, such as a dialog being shown, before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always acts on the first post. It types the count as text into the rose dialog and asserts
     * that a 确定 button was found and tapped. The outcome, a toast or a dialog, is left to the
     * caller to check.
     */
    private void sendRoses(ListView list, String count) {
        action(list, 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.hua_ednum)).setText(count);
        assertTrue(tap("确定"));
    }

    /**
     * Page size is ten. The friend's ten posts fill page one, newest first. The own photo post
     * comes only with page two. The stranger is not followed and the blocked user is blacklisted,
     * so neither of their posts ever shows.
     */
    @Test
    public void feedPagesOwnAndFollowedPostsNewestFirstUnderTheHeaderAndReminder() {
        User me = newUser("quan"), friend = newUser("haoyou"), stranger = newUser("lu"), blocked = newUser("hei");
        me.userSignature = "今天也要开心";
        follow(me, friend);
        follow(me, blocked);
        // The block is kept even though a follow to the same user exists, so the blacklist must
        // win over the follow.
        m.blacks.add(Model.pair(me.id, blocked.id));
        m.addPost(stranger.id, "0", "0", "", "", "路人的话", "");
        m.addPost(blocked.id, "0", "0", "", "", "黑名单的话", "");
        // The media string holds two images separated by a semicolon, each with two numbers. That
        // is why the grid checked later has two cells.
        Post photos = m.addPost(me.id, "1", "0", "a.jpg,40,30;b.jpg,30,40", "", "两张照片", "");
        // One like from the friend, and three roses from the stranger. These show as the heart
        // names and as "x3" in the rose names.
        m.addPrise(friend.id, photos, true, 0);
        m.addPrise(stranger.id, photos, false, 3);
        for (int i = 0; i < 9; i++) {
            m.addPost(friend.id, "0", "0", "", "", "第" + i + "条", "");
        }
        // Added last, so it is newest and becomes row 0, while 第0条 ends up as row 9.
        m.addPost(friend.id, "0", "1", "v.mp4", "v.png", "视频", "");
        signIn(me);
        QinXinQuan screen = start(QinXinQuan.class);
        ListView list = screen.findViewById(R.id.list_view);
        // Waits for both the first page and the header reminder, since each is checked below.
        waitUntil(() -> adapter(list).getCount() == 10 && screen.findViewById(R.id.qinxinquan_headtishi).isShown());
        // The header is part of the activity's window, not a list child, so it is read through the
        // decor view.
        View head = screen.getWindow().getDecorView();
        assertEquals(me.userName + " 今天也要开心", text(head, R.id.qin_username) + " " + text(head, R.id.qx_sign));
        // The two prises on the own post make the reminder count 2.
        assertEquals("2条新消息", text(head, R.id.tishi_num));
        // A null convertView makes the adapter inflate a fresh row, so no scrolling is needed.
        View video = adapter(list).getView(0, null, list), text = adapter(list).getView(9, null, list);
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoFrameLayout).getVisibility());
        // A text-only post hides the image grid.
        assertEquals("第0条 " + View.GONE, text(text, R.id.qx_content) + " " + text.findViewById(R.id.noScrollgridview).getVisibility());

        screen.findViewById(R.id.load_more).performClick();
        // Advances the main looper's clock by 500 ms so that delayed load-more work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> adapter(list).getCount() == 11);
        View own = adapter(list).getView(10, null, list);
        assertEquals(2, ((GridView) own.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        assertEquals(friend.userName, text(own, R.id.qx_heartnames));
        assertEquals(stranger.userName + " x3", text(own, R.id.qx_rosenames));
        // The third page is empty. Exactly one toast must appear, even after another 100 ms, so a
        // repeated toast would fail the count.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.load_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("没有数据了！", ShadowToast.getTextOfLatestToast());

        // Tapping the reminder opens DianZhanList with type "all".
        screen.findViewById(R.id.qinxinquan_headtishi).performClick();
        Intent messages = nextStarted();
        assertEquals(DianZhanList.class.getName() + " all", messages.getComponent().getClassName() + " " + messages.getStringExtra("type"));
    }

    /**
     * Eleven posts make a full first page and one more. The second page fails while the friend is
     * gone, shows 数据出错, and the button goes back to its ready text. A second click then gets the
     * eleventh post, so the failed page was not counted as loaded.
     */
    @Test
    public void aPageTheServerFailsOnLeavesLoadMoreReadyAndIsAskedForAgain() {
        User me = newUser("ye"), friend = newUser("ming");
        follow(me, friend);
        for (int i = 0; i < 11; i++) {
            m.addPost(friend.id, "0", "0", "", "", "第" + i + "条", "");
        }
        signIn(me);
        QinXinQuan screen = start(QinXinQuan.class);
        ListView list = screen.findViewById(R.id.list_view);
        waitUntil(() -> adapter(list).getCount() == 10);
        settle();
        TextView more = screen.findViewById(R.id.load_more);
        // The server fails on the post of a user it no longer has; the failed page is asked for again.
        ScreenSupport.withUserGone(friend, () -> {
            more.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            waitUntil(() -> "数据出错".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("点击加载更多", more.getText().toString());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> adapter(list).getCount() == 11);
    }

    @Test
    public void likesAndRosesFromStockThenBalanceElseRecharge() {
        // The namesake's name is "x" followed by the own name, so it ends with it. Unliking has to
        // remove the whole own name, not a matching suffix.
        User me = newUser("zan"), friend = newUser("hai"), namesake = newUser("x");
        namesake.userName = "x" + me.userName;
        // Two roses in stock and a balance of 5. Sending 2 uses up the stock. Sending 4 at 1 each
        // costs 4 and leaves 1.0. Sending 8 then needs 8 with only 1 left, so a recharge prompt
        // appears.
        me.roseLeave = 2;
        me.AccountBalance = 5;
        follow(me, friend);
        Post post = m.addPost(friend.id, "0", "1", "v.mp4", "v.png", "一起看海", "");
        m.addPrise(namesake.id, post, true, 0);
        signIn(me);
        QinXinQuan screen = start(QinXinQuan.class);
        ListView list = screen.findViewById(R.id.list_view);
        waitUntil(() -> adapter(list).getCount() == 1);
        // Starts playback and fires the prepared listener by hand. The progress bar check after
        // the like depends on the video counting as playing.
        row(list, 0).findViewById(R.id.video_play_btn).performClick();
        VideoView video = row(list, 0).findViewById(R.id.videoview);
        shadowOf(video).getOnPreparedListener().onPrepared(null);

        action(list, 0, 1);
        // The like goes through the backend, so the wait is on the model: a prise from the own
        // user with love set.
        waitUntil(() -> m.find(m.prises, p -> p.love && p.postId.equals(post.id) && p.fromId.equals(me.id)) != null);
        // The like rebinds the row; its video plays on, not loaded again.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.progressbar).getVisibility());
        assertEquals(namesake.userName + ", " + me.userName, text(adapter(list).getView(0, null, list), R.id.qx_heartnames));
        // Unliking removes the own name only, not one that ends with it.
        action(list, 0, 1);
        // Unliking deletes the own prise row for this post entirely.
        waitUntil(() -> m.find(m.prises, p -> p.postId.equals(post.id) && p.fromId.equals(me.id)) == null);
        assertEquals(namesake.userName, text(adapter(list).getView(0, null, list), R.id.qx_heartnames));

        // Zero is refused on the spot with a toast, and no dialog appears.
        sendRoses(list, "0");
        assertEquals("玫瑰数量不能为0！", ShadowToast.getTextOfLatestToast());
        sendRoses(list, "2");
        waitUntil(() -> "送花成功".equals(dialogMessage()));
        assertEquals(0, me.roseLeave);
        assertEquals(me.userName + " x2", text(adapter(list).getView(0, null, list), R.id.qx_rosenames));
        sendRoses(list, "4");
        assertEquals("您的账户玫瑰库存不够，玫瑰价格需要1元一朵，需要购买吗?", dialogMessage());
        assertTrue(tap("确定"));
        waitUntil(() -> "送花成功".equals(dialogMessage()));
        // 5 − 4 × 1 = 1, and the purchase is recorded as an order for 4 roses.
        assertEquals(1.0, me.AccountBalance, 0);
        assertEquals(4.0, m.find(m.orders, o -> o.userId.equals(me.id)).num, 0);
        sendRoses(list, "8");
        assertEquals("您的账户玫瑰、余额不足，请充值！", dialogMessage());
        // With neither stock nor balance enough, confirming leads to the Account screen.
        assertTrue(tap("确定"));
        assertEquals(Account.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The friend's post has coordinates and a place name. The own post is added later, so it is
     * row 0, and theirs is row 1. Only the own post shows a delete button.
     */
    @Test
    public void ownPostsAreDeletedOthersSharedAndTheirPlaceShown() throws Exception {
        User me = newUser("shan"), friend = newUser("di");
        friend.userLocationJing = "116.397499";
        friend.userLocationWei = "39.908722";
        follow(me, friend);
        Post theirs = m.addPost(friend.id, "0", "0", "", "", "故宫的雪", "故宫博物院");
        Post mine = m.addPost(me.id, "0", "0", "", "", "删掉这条", "");
        signIn(me);
        QinXinQuan screen = start(QinXinQuan.class);
        ListView list = screen.findViewById(R.id.list_view);
        waitUntil(() -> adapter(list).getCount() == 2);
        assertEquals(View.GONE, adapter(list).getView(1, null, list).findViewById(R.id.qx_del).getVisibility());

        row(list, 1).findViewById(R.id.qx_location).performClick();
        // The started intent was only recorded. nextStarted takes it and start launches that
        // screen for real.
        ShowLocation place = start(ShowLocation.class, nextStarted());
        assertEquals("情信圈", text(place.getWindow().getDecorView(), R.id.top_back));

        action(list, 1, 2);
        // Sharing to 朋友圈 makes the share page for this post and user available from the backend.
        assertTrue(tap("朋友圈"));
        // Fetches the share page by fromid and logid. try-with-resources closes the stream.
        try (InputStream page = new URL(Constant.URL_GetShare + "?fromid=" + me.id + "&logid=" + theirs.id).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<p>故宫的雪</p>"));
        }

        row(list, 0).findViewById(R.id.qx_del).performClick();
        waitUntil(() -> adapter(list).getCount() == 1);
        // Matched by identity, so the exact Post object must be gone from the model's posts.
        assertNull(m.find(m.posts, p -> p == mine));
    }
}
