/*
 * Checks the team-message screen. Blank input is refused with a toast. Each sent message is added
 * as a right-hand row. A send that fails is taken off the list and its text put back in the box.
 * When the screen is opened again, its history pairs each message with a left-hand reply numbered
 * by its order.
 */
package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.signIn;
import static com.ixralia.qinxin.ScreenSupport.start;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.bean.QinXinTeamBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The team messages: sending one (an empty one is refused), and the history, oldest first. */
@RunWith(RobolectricTestRunner.class)
public class QinXinTeamTest {
    /**
     * Turns the wrapped adapter's items into "type:content" strings, so one list comparison checks
     * order, side and text together.
     */
    private static List<String> rows(QinXinTeam screen) {
        ListAdapter rows = ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.list_view)).getAdapter())
                .getWrappedAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            QinXinTeamBean row = (QinXinTeamBean) rows.getItem(i);
            shown.add(row.getType() + ":" + row.getContent());
        }
        return shown;
    }

    @Test
    public void sentMessagesComeBackInOrderWithTheTeamsReplies() {
        Model.User user = ScreenSupport.newUser("team");
        signIn(user);
        QinXinTeam screen = start(QinXinTeam.class);
        // Waits until the dialog shown while the screen starts has closed, before typing.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        EditText edit = screen.findViewById(R.id.item_edit);
        // Input of spaces only counts as empty.
        edit.setText("  ");
        screen.findViewById(R.id.item_submit).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        for (String text : new String[] { "你好", "怎么充值？" }) {
            // The toast count is taken before each send, so the wait ends on that send's own
            // toast.
            int toasts = ShadowToast.shownToastCount();
            edit.setText(text);
            screen.findViewById(R.id.item_submit).performClick();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList("right:你好", "right:怎么充值？"), rows(screen));
        // One that isn't sent leaves the list and goes back into the box.
        ScreenSupport.withUserGone(user, () -> {
            edit.setText("在吗");
            screen.findViewById(R.id.item_submit).performClick();
        });
        assertEquals(Arrays.asList("right:你好", "right:怎么充值？"), rows(screen));
        assertEquals("在吗", edit.getText().toString());

        // A new screen loads the history again. Four rows means two messages, each followed by its
        // reply, with "第1条" and "第2条" counting the messages.
        QinXinTeam again = start(QinXinTeam.class);
        waitUntil(() -> rows(again).size() == 4);
        assertEquals(Arrays.asList("right:你好", "left:情信团队已收到你的第1条留言，会尽快回复你", "right:怎么充值？",
                "left:情信团队已收到你的第2条留言，会尽快回复你"), rows(again));
    }
}
