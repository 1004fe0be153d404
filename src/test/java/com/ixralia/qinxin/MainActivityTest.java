/*
 * Checks the main screen for a signed-in user: its four tabs and what it does at start. Before
 * each test a fresh user is created and signed in, so MainActivity always opens signed in. One
 * test moves the ViewPager by tapping indicators and by a synthetic swipe. The other feeds a GPS
 * fix and waits for it to be stored on the user. It then reads the report types the application
 * holds, finds the VOIP login broadcast, and creates the service that broadcast precedes.
 */
package com.ixralia.qinxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.ixralia.qinxin.backend.Model;
import com.ixralia.qinxin.bean.AllReportType;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.yuzhixun.service.ConnectionService;
import com.yzx.api.UCSService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Recreated for every test by signIn; the assertions compare screen and Model state against
     * this user's fields.
     */
    private Model.User user;

    @Before
    public void signIn() {
        user = ScreenSupport.newUser("main");
        ScreenSupport.signIn(user);
    }

    @Test
    public void fourTabsSwitchByTapAndSwipe() {
        MainActivity main = ScreenSupport.start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        main.findViewById(R.id.id_indicator_three).performClick();
        // Indicator three selects page index 2, since pager indices start at 0.
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.id_indicator_four).performClick();
        assertEquals(3, pager.getCurrentItem());
        main.findViewById(R.id.id_indicator_one).performClick();
        assertEquals(0, pager.getCurrentItem());

        // A swipe to the left, across most of the page.
        long down = SystemClock.uptimeMillis();
        // Every touch is at mid-height, so only the horizontal movement matters.
        float y = pager.getHeight() / 2f;
        // The swipe goes down 10 px inside the right edge, then makes ten moves 10 ms apart, each
        // 8% of the width further left, and lifts at 20% of the width at 110 ms. For a 480 px
        // pager that means down at 470, last move at 86, and up at 96.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    pager.getWidth() - 10 - i * pager.getWidth() * 0.08f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f, y, 0));
        // A drag over most of the width from page 0 settles on page 1, the right-hand neighbour.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void sendsTheLocationLoadsReportTypesAndLogsInToVoip() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        // Logs the VOIP client out first, so the connected check at the end can only pass through
        // the login this test causes.
        UCSService.logout();
        ScreenSupport.start(MainActivity.class);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The fix is fed only after the screen has started, so it reaches the listener the screen
        // registered. The wait below then expects the longitude and latitude stored on the user as
        // strings.
        shadowOf(locations).simulateLocation(fix);
        ScreenSupport.waitUntil(() -> {
            // Reads under the Model lock because the location update may be written from another
            // thread.
            synchronized (Model.get()) {
                return "121.5".equals(user.userLocationJing) && "31.25".equals(user.userLocationWei);
            }
        });

        ScreenSupport.waitUntil(() -> SzApplication.getInstance().getAllReportTypes().size() > 0);
        // Each type becomes its id followed by its name, so the whole list can be compared as one
        // string.
        List<String> types = new ArrayList<String>();
        for (AllReportType type : SzApplication.getInstance().getAllReportTypes()) {
            types.add(type.getId() + type.getReportTypeName());
        }
        // The server's list is the one the app falls back to (LogUtil.ToasttoJuBaoDialog).
        assertEquals("[1色情, 2欺诈, 3骚扰, 4侵权, 5其它]", types.toString());

        Intent login = null;
        // Keeps the last broadcast with the login action. If none was sent, login stays null and
        // the next line throws.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            login = "com.yzx.login".equals(sent.getAction()) ? sent : login;
        }
        // The broadcast must carry the user's client number and password under these keys, spelled
        // as they stand.
        assertEquals(user.clientNumber, login.getStringExtra("cliend_id"));
        assertEquals(user.clientPass, login.getStringExtra("cliend_pwd"));
        // The service MainActivity started is created after that broadcast, as Android does, and
        // logs in itself.
        Robolectric.buildService(ConnectionService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // The service's creation alone must leave the VOIP client connected, with no further login
        // call from the test.
        assertTrue(UCSService.isConnected());
    }
}
