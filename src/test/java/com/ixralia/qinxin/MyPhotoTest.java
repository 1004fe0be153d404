/*
 * Tests the album list, both one's own and another user's. The owner gets a post from three days
 * ago, a three-picture post from yesterday and ten text posts from today; another user likes
 * yesterday's post. The first page shows the ten newest rows and a reminder of the one new like.
 * Load-more, after one failed try, brings the two older posts with their day labels. Tapping a row
 * opens MyPhotoInfo for that post, and the other user's album hides the owner-only controls.
 */
package com.ixralia.qinxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralia.qinxin.backend.Model;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoTest {
    /** The text a row's view shows, or "-" when the view is hidden. */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Hidden views map to "-", so several fields of a row can be checked in one joined string.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    @Test
    public void showsOnesOwnAlbumByDayPageAfterPageWithItsReminderAndAnothersAlbum() {
        Model.User owner = ScreenSupport.newUser("album"), other = ScreenSupport.newUser("other");
        Model.Post old, yesterday;
        synchronized (Model.get()) {
            Model.get().files.put("/upload/images/" + owner.id + "/old.png", ScreenSupport.png(30, 20, Color.RED));
            old = Model.get().addPost(owner.id, "1", "0", "old.png,30,20", "", "三天前", "");
            // pubTime is in seconds, as the Date conversion below shows. Subtracting 3 × 86400
            // moves the post back three days.
            old.pubTime -= 3 * 86400;
            yesterday = Model.get().addPost(owner.id, "1", "0", "a.png,30,20;b.png,30,20;c.png,30,20", "", "昨天的", "");
            yesterday.pubTime -= 86400;
            for (int i = 0; i < 10; i++) {
                // Ten posts from today fill the first page exactly, which pushes the two older
                // posts onto the next page.
                Model.get().addPost(owner.id, "0", "0", "", "", "今天" + i, "");
            }
            // The other user's post must not appear in the owner's album; the counts of 10 and
            // then 12 leave no room for it.
            Model.get().addPost(other.id, "0", "0", "", "", "别人的", "");
            // This like is what the reminder below counts as one new message.
            Model.get().addPrise(other.id, yesterday, true, 0);
        }
        ScreenSupport.signIn(owner);
        MyPhoto album = ScreenSupport.start(MyPhoto.class);
        ListView list = album.findViewById(R.id.list_view);
        // Unwrapping the header and footer adapter makes positions count posts only.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ScreenSupport.waitUntil(() -> rows.getCount() == 10);
        // Rows are newest first, so the last of the ten posts made today heads the list.
        assertEquals("今天9", text(rows.getView(0, null, list), R.id.lv_title));
        ScreenSupport.waitUntil(() -> album.findViewById(R.id.qinxinquan_headtishi).getVisibility() == View.VISIBLE);
        assertEquals("1条新消息", ((TextView) album.findViewById(R.id.tishi_num)).getText().toString());

        // The footer's load-more view sits at the last position of the wrapping adapter.
        View loadMore = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.load_more);
        // A load-more that fails is asked for again by the next one.
        ScreenSupport.withUserGone(owner, () -> {
            loadMore.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        });
        loadMore.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 12 rows means the ten from today plus the two older posts.
        ScreenSupport.waitUntil(() -> rows.getCount() == 12);
        View yesterdayRow = rows.getView(10, null, list), oldRow = rows.getView(11, null, list);
        // Yesterday's row shows its day label, the post text and the picture count of 3.
        assertEquals("昨天 昨天的 共3张", text(yesterdayRow, R.id.pic_tx3) + " " + text(yesterdayRow, R.id.lv_info) + " "
                + text(yesterdayRow, R.id.lv_imgnum));
        Date day = new Date(old.pubTime * 1000);
        // A post older than yesterday shows its date across two views: the two-digit day in the
        // first and the month number with its suffix in the second. With a single picture, the
        // count view is hidden.
        assertEquals(new SimpleDateFormat("dd M月").format(day) + " -", text(oldRow, R.id.pic_tx1) + " "
                + text(oldRow, R.id.pic_tx2) + " " + text(oldRow, R.id.lv_imgnum));
        // performItemClick uses the outer list's positions, so the header count is added to reach
        // row 10, yesterday's post.
        int position = list.getHeaderViewsCount() + 10;
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Intent opened = ScreenSupport.nextStarted();
        assertEquals(MyPhotoInfo.class.getName() + " " + yesterday.id + " " + owner.id, opened.getComponent().getClassName()
                + " " + opened.getStringExtra("id") + " " + opened.getStringExtra("fromid"));

        // The userid and titleType extras open another user's album instead of one's own.
        MyPhoto others = ScreenSupport.start(MyPhoto.class, new Intent(RuntimeEnvironment.getApplication(), MyPhoto.class)
                .putExtra("userid", other.id).putExtra("titleType", "详细资料"));
        TextView name = others.findViewById(R.id.qin_username);
        ScreenSupport.waitUntil(() -> other.userName.equals(name.getText().toString()));
        ListView otherList = others.findViewById(R.id.list_view);
        View row = ((HeaderViewListAdapter) otherList.getAdapter()).getWrappedAdapter().getView(0, null, otherList);
        assertEquals("今天 别人的", text(row, R.id.pic_tx3) + " " + text(row, R.id.lv_title));
        // The top-right menu and the reminder both stay hidden on another user's album.
        assertEquals(View.GONE, others.findViewById(R.id.top_rigntimg).getVisibility());
        assertEquals(View.GONE, others.findViewById(R.id.qinxinquan_headtishi).getVisibility());
    }
}
