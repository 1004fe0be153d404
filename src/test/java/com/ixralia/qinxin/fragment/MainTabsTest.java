/*
 * Drives MainActivity under Robolectric against the in-memory backend Model, one scenario per tab.
 * Each test seeds users, follows and prises in Model.get() inside synchronized blocks, which is
 * the same lock the backend's handlers hold while answering. It then calls open(), which signs the
 * user in before building the activity, and waits with ScreenSupport.waitUntil for the
 * asynchronous replies to reach the views. badge() reads counters, rows() reads list rows, and
 * assertOpens checks the class of the next started intent.
 */
package com.ixralia.qinxin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralia.qinxin.Account;
import com.ixralia.qinxin.Account_GetMeiGui;
import com.ixralia.qinxin.Account_ZhenQian;
import com.ixralia.qinxin.CallShenQin;
import com.ixralia.qinxin.GuanZhuList;
import com.ixralia.qinxin.LookImage;
import com.ixralia.qinxin.MainActivity;
import com.ixralia.qinxin.MessTiXin;
import com.ixralia.qinxin.MoreSetting;
import com.ixralia.qinxin.MyPhoto;
import com.ixralia.qinxin.NAllFans;
import com.ixralia.qinxin.PersonDetalInfo;
import com.ixralia.qinxin.PersonInfo;
import com.ixralia.qinxin.QinXinTeam;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.ScreenSupport;
import com.ixralia.qinxin.SearchFriend;
import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.net.getHttpDataInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen's four tabs: 附近, 消息, 发现, 我. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * The user each test signs in as, created anew before every test; open() and the seeding
     * helpers work on it.
     */
    private Model.User user;
    /**
     * Kept so a test can drive the lifecycle (pause/resume, stop/destroy) of the activity opened
     * last.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void signIn() {
        user = ScreenSupport.newUser("tabs");
    }

    /**
     * setup() runs create, start and resume. Data the screen should show must therefore be in the
     * Model before this call, or it must come in on a later refresh.
     */
    private void open() {
        ScreenSupport.signIn(user);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    /**
     * The parameter shadows the field. Each check consumes one intent from ScreenSupport's record,
     * so an extra launch from one click would be read by the following check.
     */
    private void assertOpens(int id, Class<?> screen) {
        main.findViewById(id).performClick();
        assertEquals(screen.getName(), ScreenSupport.nextStarted().getComponent().getClassName());
    }

    /** The red counter that BadgeView puts beside the view, "" while hidden. */
    private String badge(int id) {
        // Relies on the view being wrapped in a frame whose second child is the badge TextView.
        // Any other layout makes the cast or the child lookup fail.
        ViewGroup frame = (ViewGroup) main.findViewById(id).getParent();
        TextView badge = (TextView) frame.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Appends straight to the Model's list with the current time. Every caller here holds the
     * Model lock.
     */
    private static Model.Follow follow(Model.User from, Model.User to) {
        Model.Follow follow = new Model.Follow();
        follow.from = from.id;
        follow.to = to.id;
        follow.time = Model.now();
        Model.get().follows.add(follow);
        return follow;
    }

    /**
     * A like when love is true, otherwise a gift of roses. In meShows..., prise(a, user, false, 5)
     * and prise(b, user, true, 0) give "5" in me_tv1hua and "1" in me_tv2xin.
     */
    private static void prise(Model.User from, Model.User to, boolean love, int roses) {
        Model.Prise prise = new Model.Prise();
        prise.id = Model.get().newId();
        prise.fromId = from.id;
        prise.toId = to.id;
        prise.postId = "0";
        prise.love = love;
        prise.roseNum = roses;
        prise.time = Model.now();
        Model.get().prises.add(prise);
    }

    /** Each shown row as "name distance". */
    private static List<String> rows(ListView list, List<String> rows) {
        rows.clear();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.mes_name);
            if (name != null) {
                rows.add(name.getText() + " "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.mes_distance)).getText());
            }
        }
        return rows;
    }

    @Test
    public void nearbyListsTheUsersAroundByDistance() {
        Model.User far = ScreenSupport.newUser("far"), near = ScreenSupport.newUser("near");
        // Held so the backend cannot answer from coordinates that are only half written.
        synchronized (Model.get()) {
            // Only longitude differs, at latitude 45. One degree there is about 111.3 km × cos 45°
            // ≈ 78.7 km, so 0.001° ≈ 79 m and 0.02° ≈ 1.57 km. These give the "79m" and "1.6km"
            // rows.
            user.userLocationJing = "80.0";
            near.userLocationJing = "80.001";
            far.userLocationJing = "80.02";
            user.userLocationWei = near.userLocationWei = far.userLocationWei = "45.0";
        }
        open();
        ListView list = main.findViewById(R.id.list_view);
        List<String> rows = new ArrayList<String>();
        // The list made before the first fix (from the fallback position) is asked for again from it.
        ScreenSupport.waitUntil(() -> rows(list, rows).size() >= 3);
        // The simulated fix equals the user's seeded position, so the refreshed list puts the user
        // first at 0m.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.0);
        fix.setLongitude(80.0);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        ScreenSupport.waitUntil(() -> rows(list, rows).size() >= 3 && rows.get(0).equals(user.userName + " 0m"));
        assertEquals(near.userName + " 79m", rows.get(1));
        assertEquals(far.userName + " 1.6km", rows.get(2));

        // Item positions include header views, so the first data row sits at
        // getHeaderViewsCount(). The row after it opens PersonDetalInfo, and the user's own row
        // opens PersonInfo.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first + 1), first + 1, list.getItemIdAtPosition(first + 1));
        assertEquals(PersonDetalInfo.class.getName(), ScreenSupport.nextStarted().getComponent().getClassName());
        list.performItemClick(list.getChildAt(first), first, list.getItemIdAtPosition(first));
        assertEquals(PersonInfo.class.getName(), ScreenSupport.nextStarted().getComponent().getClassName());
        assertOpens(R.id.top_setting, SearchFriend.class);
    }

    /** A call request (ApplyCall) or its acceptance (ApplyCallThrough), as CallShenQin sends it. */
    private static void send(String url, Model.User from, Model.User to) {
        Map<String, String> apply = new HashMap<String, String>();
        apply.put("fromid", from.id);
        apply.put("toid", to.id);
        apply.put("subject", "能和你做朋友吗?");
        List<String> sent = new ArrayList<String>();
        DataApi.getInstance().getReport(url, apply, new getHttpDataInterface<String>() {
            @Override
            public void setHttpBackData(int code, String text) {
                sent.add(text);
            }

            @Override
            public void setHttpErrorBackString(int code, String text) {
            }
        });
        ScreenSupport.waitUntil(() -> !sent.isEmpty());
    }

    @Test
    public void messagesCountsCallRequestsOnEachReturnAndOpensThemAndTeam() {
        Model.User asker = ScreenSupport.newUser("asker"), other = ScreenSupport.newUser("other");
        // Two applications to the user from different users should show 2 both on the call entry
        // and on the tab indicator.
        send(Constant.URL_ApplyCall, asker, user);
        send(Constant.URL_ApplyCall, other, user);
        open();
        main.findViewById(R.id.id_indicator_two).performClick();
        ScreenSupport.waitUntil(() -> badge(R.id.main2_item_callll).equals("2"));
        assertEquals("2", badge(R.id.id_indicator_content2));
        assertOpens(R.id.main2_item_callll, CallShenQin.class);
        ScreenSupport.settle();
        // One accepted there; back on the main screen one is left.
        send(Constant.URL_ApplyCallThrough, user, asker);
        // The badge is recounted on a return to the screen, which pause and resume stand for here;
        // without them it would stay at 2.
        screen.pause().resume();
        ScreenSupport.waitUntil(() -> badge(R.id.main2_item_callll).equals("1"));
        assertEquals("1", badge(R.id.id_indicator_content2));
        assertOpens(R.id.main2_tuandui, QinXinTeam.class);
    }

    @Test
    public void discoverShowsNewLikesAndNewFansUntilRead() {
        Model.User fan = ScreenSupport.newUser("fan");
        synchronized (Model.get()) {
            // One follow and two prises from fan. The prises make the tab3_item1 badge 2 and the
            // follow makes tab3_item2 1, so the indicator shows their sum, 3.
            follow(fan, user);
            prise(fan, user, true, 0);
            prise(fan, user, false, 2);
        }
        open();
        main.findViewById(R.id.id_indicator_three).performClick();
        ScreenSupport.waitUntil(() -> badge(R.id.tab3_item1).equals("2"));
        assertEquals("1", badge(R.id.tab3_item2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab3_item2_img).getVisibility());
        assertEquals("3", badge(R.id.id_indicator_content3));

        // Left with back twice and opened again: the new screen shows the counts.
        main.onBackPressed();
        main.onBackPressed();
        // Android then destroys the finished screen, once its answers still due have come.
        ScreenSupport.settle();
        screen.pause().stop().destroy();
        // Builds a second activity and replaces screen and main, so the lookups below go to the
        // new one.
        open();
        ScreenSupport.waitUntil(() -> badge(R.id.id_indicator_content3).equals("3"));
        ScreenSupport.settle();
        // Marks everything read directly in the Model, under its lock. Reopening the tab should
        // then fetch zero counts and hide the badges.
        synchronized (Model.get()) {
            for (Model.Prise prise : Model.get().prises) {
                prise.read = true;
            }
            for (Model.Follow follow : Model.get().follows) {
                follow.seen = true;
            }
        }
        main.findViewById(R.id.id_indicator_three).performClick();
        // badge() gives "" for a hidden counter, so isEmpty means the indicator's badge is no
        // longer visible.
        ScreenSupport.waitUntil(() -> badge(R.id.id_indicator_content3).isEmpty());
        assertEquals("", badge(R.id.tab3_item1));
    }

    @Test
    public void discoverAndMeDropTheRepliesThatComeAfterTheScreenIsGone() {
        // Signs in without open(), because this activity must be built and destroyed inside the
        // lock.
        ScreenSupport.signIn(user);
        // The backend answers nothing while its model is held, so the screen is gone before the replies come.
        synchronized (Model.get()) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // The test has no assertion. It checks only that handling the late replies, once the lock
        // is released, throws nothing into the test.
        ScreenSupport.settle();
    }

    @Test
    public void meShowsTheCountsAndOpensItsEntries() {
        Model.User a = ScreenSupport.newUser("a"), b = ScreenSupport.newUser("b");
        synchronized (Model.get()) {
            // The sex is set before open() so the tab is built with it; with "0" the test expects
            // me_item3 to be shown.
            user.userSex = "0";
            // user follows a, and a and b follow user, which gives "关注  1" and "粉丝  2" below.
            follow(user, a);
            follow(a, user);
            follow(b, user);
            prise(a, user, false, 5);
            prise(b, user, true, 0);
        }
        open();
        main.findViewById(R.id.id_indicator_four).performClick();
        TextView name = main.findViewById(R.id.user_name);
        // Waits on the name as the sign that the tab has been filled. The counts are then read
        // without a further wait.
        ScreenSupport.waitUntil(() -> name.getText().toString().equals(user.userName));
        assertEquals("关注  1", ((TextView) main.findViewById(R.id.user_guanzhu)).getText().toString());
        assertEquals("粉丝  2", ((TextView) main.findViewById(R.id.user_fans)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.me_tv1hua)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.me_tv2xin)).getText().toString());
        assertTrue(main.findViewById(R.id.me_item3).isShown());

        // Launches are consumed one per check, so these lines must follow the order of the clicks.
        assertOpens(R.id.me_item1, MyPhoto.class);
        assertOpens(R.id.me_item2, Account.class);
        assertOpens(R.id.me_item3, Account_ZhenQian.class);
        assertOpens(R.id.me_item4, Account_GetMeiGui.class);
        assertOpens(R.id.me_item5, MessTiXin.class);
        assertOpens(R.id.me_item6, MoreSetting.class);
        assertOpens(R.id.per_info, PersonInfo.class);
        assertOpens(R.id.user_guanzhu, GuanZhuList.class);
        assertOpens(R.id.user_fans, NAllFans.class);
        assertOpens(R.id.user_img, LookImage.class);
    }
}
