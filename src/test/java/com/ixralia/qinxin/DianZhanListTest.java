/*
 * Builds one post for the signed-in user, with a like from one user and three roses from another.
 * It then opens DianZhanList with the "all", "zhan" and "hua" types and checks the rows and the
 * model's read and hidden flags after each action.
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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.backend.Model.Post;
import com.ixralia.qinxin.backend.Model.Prise;
import com.ixralia.qinxin.backend.Model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The like and rose messages: the lists, a sender's profile, deleting one and clearing them all. */
@RunWith(RobolectricTestRunner.class)
public class DianZhanListTest {
    /**
     * Starts the list with the given "type" extra and waits until the wrapped adapter holds
     * exactly that many rows.
     */
    private static ListView open(String type, int rows) {
        ListView list = start(DianZhanList.class,
                new Intent(RuntimeEnvironment.getApplication(), DianZhanList.class).putExtra("type", type))
                .findViewById(R.id.list_view);
        waitUntil(() -> rows(list).getCount() == rows);
        return list;
    }

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void messagesAreListedOpenTheSenderAndAreDeletedOneOrAll() {
        User me = newUser("xiao"), fan = newUser("fen"), giver = newUser("song");
        Post post = Model.get().addPost(me.id, "1", "0", "p.jpg,10,10", "", "我的照片", "");
        // The post is moved three days (3 × 86400 seconds) back, so the row's time can be told
        // apart from the post's.
        post.pubTime -= 3 * 86400;
        // The last argument is the rose count: 0 for the like and 3 for the roses, shown as "x3"
        // below.
        Prise like = Model.get().addPrise(fan.id, post, true, 0), roses = Model.get().addPrise(giver.id, post, false, 3);
        signIn(me);
        ListView all = open("all", 2);
        // Row 0 is the roses, added after the like.
        View rose = rows(all).getView(0, null, all);
        assertEquals(giver.userName + " x3 我的照片", text(rose, R.id.qx_name) + " " + text(rose, R.id.qx_roseNum) + " "
                + text(rose, R.id.qx_content));
        assertEquals(View.VISIBLE, rose.findViewById(R.id.qx_content).getVisibility());
        // The message's own time, not its three-day-old post's.
        assertTrue(text(rose, R.id.qx_time).endsWith("秒前"));
        // Opening the "all" list marks both messages read.
        assertTrue(like.read && roses.read);

        ListView zhan = open("zhan", 1);
        // Position getHeaderViewsCount() is the first message row, here the like.
        zhan.performItemClick(null, zhan.getHeaderViewsCount(), 0);
        Intent profile = nextStarted();
        assertEquals(PersonDetalInfo.class.getName() + " " + fan.id, profile.getComponent().getClassName() + " "
                + profile.getStringExtra("toid"));
        zhan.getOnItemLongClickListener().onItemLongClick(zhan, rows(zhan).getView(0, null, zhan), 1, 0);
        assertTrue(tap("删除"));
        waitUntil(() -> rows(zhan).getCount() == 0);
        // Deleting hides only the chosen message; the roses stay.
        assertTrue(like.hidden && !roses.hidden);

        // The list's context is the screen itself, used to reach its top button.
        DianZhanList hua = (DianZhanList) open("hua", 1).getContext();
        hua.findViewById(R.id.top_setting).performClick();
        assertTrue(tap("清空所有信息"));
        waitUntil(() -> roses.hidden && hua.findViewById(R.id.top_setting).getVisibility() == View.GONE);
        // Clearing all hides the messages but removes none: both still belong to the post.
        assertEquals(2, Model.get().prises.stream().filter(p -> p.postId.equals(post.id)).count());
    }
}
