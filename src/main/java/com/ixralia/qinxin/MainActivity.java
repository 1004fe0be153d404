/*
 * Hosts the four-page main screen and the background work that lasts as long as it does. A
 * ViewPager fed by MyPagerAdapter shows four fragments, which the adapter creates once and keeps
 * in fields. Four ChangeColorIconWithTextView tabs have an icon alpha that follows swipes and
 * taps, and each tab also gets a BadgeView that is handed to SzApplication. onCreate starts
 * 60-second Tencent location updates, loads the report types, registers a receiver for logout and
 * reconnect broadcasts, starts ConnectionService and sends the VoIP login broadcast. Each location
 * fix is stored in SzApplication and uploaded when a user is logged in; onDestroy removes the
 * location listener and unregisters the receiver.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;

import cn.jpush.android.api.JPushInterface;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.yzx.api.UCSService;
import com.ixralia.qinxin.bean.AllReportType;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.BaseFragment;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.fragment.Main_Fragment1;
import com.ixralia.qinxin.fragment.Main_Fragment2;
import com.ixralia.qinxin.fragment.Main_Fragment3;
import com.ixralia.qinxin.fragment.Main_Fragment4;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.DensityUtil;
import com.ixralia.qinxin.util.ExitAppUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.view.BadgeView;
import com.ixralia.qinxin.view.ChangeColorIconWithTextView;
import com.ixralia.qinxin.yuzhixun.activity.TerminalLoginDialogActivity;
import com.ixralia.qinxin.yuzhixun.service.ConnectionService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：附近 消息 发现 我
 * 
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, TencentLocationListener {
    private ViewPager mViewPager;
    private View id_indicator_content1 = null;
    private View id_indicator_content2 = null;
    private View id_indicator_content3 = null;
    private View id_indicator_content4 = null;
    /**
     * Tab views in pager order, index 0 to 3. onPageScrolled and onClick index this list by page
     * position, so the order in initTabIndicator must match the adapter's page order.
     */
    private List<ChangeColorIconWithTextView> mTabIndicator = new ArrayList<ChangeColorIconWithTextView>();
    /**
     * Filled lazily by MyPagerAdapter.getItem and null until then, which is why onPageSelected and
     * onLocationChanged check these fields before using them.
     */
    private Main_Fragment1 fragmentPage1;
    private Main_Fragment2 fragmentPage2;
    private Main_Fragment3 fragmentPage3;
    private Main_Fragment4 fragmentPage4;
    private TencentLocationManager mLocationManager = null;
    /**
     * Reused for every location upload; the same three keys are overwritten on each fix.
     */
    private Map<String, String> paramMap = null;

    /**
     * Unread badges drawn over each tab's content view; the fourth uses a different position from
     * the other three.
     */
    private BadgeView badge1 = null;
    private BadgeView badge2 = null;
    private BadgeView badge3 = null;
    private BadgeView badge4 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setOverflowShowingAlways();

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        initTabIndicator();
        // A limit of 4 covers the three pages beside the current one, so none of the four
        // fragments is torn down while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setOnPageChangeListener(this);
        paramMap = new HashMap<>();
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(1);
        TencentLocationRequest request = TencentLocationRequest.create();
        // Asks for a new fix every 60 * 1000 = 60,000 ms; this activity stays the listener until
        // onDestroy removes it.
        request.setInterval(60 * 1000);
        mLocationManager.requestLocationUpdates(request, this);

        // Report types are fetched once each time the activity is created.
        getJuBaoType();
        SzApplication.getInstance().toBannerRegid(ctx);

        IntentFilter ift = new IntentFilter();
        ift.addAction("com.yzx.logout");
        ift.addAction("com.ixralia.mainactivity.recontact");
        // Paired with unregisterReceiver in onDestroy; registering twice without it would deliver
        // each broadcast twice. Only senders holding the app's signature permission reach it.
        registerReceiver(br, ift, Manifest.permission.VOIP_SESSION, null);
        // ConnectionService is started before the login broadcast below is sent.
        startService(new Intent(this, ConnectionService.class));
        toContectYunZhiXun();
    }

    @Override
    protected void onResume() {
        // Clears both shown and local JPush notifications each time this screen comes to the
        // front.
        JPushInterface.clearAllNotifications(ctx);
        JPushInterface.clearLocalNotifications(ctx);
        super.onResume();
    }

    /**
     * Receives only the two actions registered in onCreate. Reconnect repeats the VoIP login, and
     * any other action, which can only be the logout action, opens TerminalLoginDialogActivity.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            if (i.getAction().equals("com.ixralia.mainactivity.recontact")) {
                toContectYunZhiXun();
            } else {
                System.out
                        .println("------TerminalLoginDialogActivity-------");
                Intent nintent = new Intent();
                nintent.setClass(context, TerminalLoginDialogActivity.class);
                // The receiver's context need not be an activity, so the new-task flag is set. The
                // reason int is passed on, or 0 when the broadcast carries none.
                nintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nintent.putExtra("reason", i.getIntExtra("reason", 0));
                startActivity(nintent);
            }
        }
    };

    /**
     * Sends the VoIP login broadcast with the stored client number and password, but only when
     * both are non-empty and UCSService reports no connection. With an empty number or password it
     * shows a toast instead. Needs a non-null user bean with non-null client fields, because
     * isEmpty is called on them directly.
     */
    private void toContectYunZhiXun() {
        String clientnum = SzApplication.getInstance().getUserBean()
                .getClientNumber();
        String clientpwd = SzApplication.getInstance().getUserBean()
                .getClientPass();
        if (!clientnum.isEmpty() && !clientpwd.isEmpty()) {
            System.out.println("--------toContectYunZhiXun--------"
                    + UCSService.isConnected());
            if (!clientnum.isEmpty() && !clientpwd.isEmpty()
                    && !UCSService.isConnected()) {
                if (!clientnum.isEmpty() && !clientpwd.isEmpty()) {
                    // setPackage limits delivery of the login broadcast to this app's own package.
                    sendBroadcast(new Intent("com.yzx.login")
                            .setPackage(getPackageName())
                            .putExtra("cliend_id", clientnum)
                            .putExtra("cliend_pwd", clientpwd)
                            .putExtra("sid", Constant.YunZhiXunKey)
                            .putExtra("sid_pwd", Constant.YunZhiXunToken));
                }
            }
        } else {
            LogUtil.ToastShow(ctx, "云之讯账户号码 或密码为空！");
        }
    }

    /**
     * Fetches all report types with an empty parameter map. On an http_ok result with a list, it
     * stores them in SzApplication. Errors are ignored, so whatever list was stored before stays
     * in place. The local paramMap hides the field of the same name.
     */
    public void getJuBaoType() {
        Map<String, String> paramMap = new HashMap<String, String>();
        DataApi.getInstance().getAllReporType(Constant.URL_AllReporType,
                paramMap, new getHttpDataInterface<ArrayList<AllReportType>>() {

                    @Override
                    public void setHttpErrorBackString(int code,
                            String errorString) {

                    }

                    @Override
                    public void setHttpBackData(int code,
                            ArrayList<AllReportType> backData) {
                        // Runs for every result code, before the success check.
                        DataContentUtil.setDefault(ctx, code);
                        if (code == R.id.http_ok && backData != null) {
                            SzApplication.getInstance().setAllReportTypes(
                                    backData);
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // Stops location callbacks so the manager no longer calls into a destroyed activity.
        mLocationManager.removeUpdates(this);
        unregisterReceiver(br);
        super.onDestroy();

    }

    /**
     * Finds the four tabs and their content views, puts a badge on each content view, and wires
     * every tab to onClick.
     */
    private void initTabIndicator() {
        ChangeColorIconWithTextView one = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_one);
        ChangeColorIconWithTextView two = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_two);
        ChangeColorIconWithTextView three = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_three);
        ChangeColorIconWithTextView four = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_four);

        id_indicator_content1 = findViewById(R.id.id_indicator_content1);
        id_indicator_content2 = findViewById(R.id.id_indicator_content2);
        id_indicator_content3 = findViewById(R.id.id_indicator_content3);
        id_indicator_content4 = findViewById(R.id.id_indicator_content4);

        // Badge margins are 13 dp left and 15 dp bottom, converted to pixels, with a raw 5 for the
        // top.
        int leftMargin = DensityUtil.dip2px(ctx, 13);
        int bottomMargin = DensityUtil.dip2px(ctx, 15);
        badge1 = new BadgeView(ctx, id_indicator_content1);
        badge1.setBadgePosition(6);
        badge1.setBadgeMargin(leftMargin, 5, 0, bottomMargin);
        badge2 = new BadgeView(ctx, id_indicator_content2);
        badge2.setBadgePosition(6);
        badge2.setBadgeMargin(leftMargin, 5, 0, bottomMargin);
        badge3 = new BadgeView(ctx, id_indicator_content3);
        badge3.setBadgePosition(6);
        badge3.setBadgeMargin(leftMargin, 5, 0, bottomMargin);
        badge4 = new BadgeView(ctx, id_indicator_content4);
        badge4.setBadgePosition(2);
        badge4.setBadgeMargin(leftMargin, 5, 0, bottomMargin);

        mTabIndicator.add(one);
        mTabIndicator.add(two);
        mTabIndicator.add(three);
        mTabIndicator.add(four);

        // Badges are passed to SzApplication in tab order, one to four.
        SzApplication.getInstance().addMainTab(badge1);
        SzApplication.getInstance().addMainTab(badge2);
        SzApplication.getInstance().addMainTab(badge3);
        SzApplication.getInstance().addMainTab(badge4);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);

        // The pager starts on page 0, so only the first tab is lit at launch.
        one.setIconAlpha(1.0f);
    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the first two pages each time they become selected; the null checks cover
        // pages the adapter has not created yet.
        if (position == 0 && fragmentPage1 != null) {
            fragmentPage1.onRefresh();
        } else if (position == 1 && fragmentPage2 != null) {
            fragmentPage2.refresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

        // While swiping from page position toward position + 1, the two tabs cross-fade. For
        // example, position 0 with offset 0.25 gives tab one alpha 0.75 and tab two alpha 0.25.
        // The offset is 0 once settled, which also keeps position + 1 from running past the last
        // tab at position 3.
        if (positionOffset > 0) {
            ChangeColorIconWithTextView left = mTabIndicator.get(position);
            ChangeColorIconWithTextView right = mTabIndicator.get(position + 1);

            left.setIconAlpha(1 - positionOffset);
            right.setIconAlpha(positionOffset);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // All tabs are dimmed first, then the tapped one is set to full alpha. setCurrentItem with
        // false jumps without a swipe animation, so no cross-fade happens.
        resetOtherTabs();
        Intent intent;
        switch (v.getId()) {
        case R.id.id_indicator_one:
            mTabIndicator.get(0).setIconAlpha(1.0f);
            mViewPager.setCurrentItem(0, false);
            break;
        case R.id.id_indicator_two:
            mTabIndicator.get(1).setIconAlpha(1.0f);
            mViewPager.setCurrentItem(1, false);
            break;
        case R.id.id_indicator_three:
            // Broadcast every time tab three is tapped, even if that tab is already showing,
            // before switching to it.
            intent = new Intent("com.ixralia.qinxin.Main3");
            sendBroadcast(intent);

            mTabIndicator.get(2).setIconAlpha(1.0f);
            mViewPager.setCurrentItem(2, false);
            break;
        case R.id.id_indicator_four:
            mTabIndicator.get(3).setIconAlpha(1.0f);
            mViewPager.setCurrentItem(3, false);
            break;
        }

    }

    private void resetOtherTabs() {
        for (int i = 0; i < mTabIndicator.size(); i++) {
            mTabIndicator.get(i).setIconAlpha(0);
        }
    }

    // Forces the overflow menu to show even on devices with a hardware menu key
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reads a private static field of ViewConfiguration by reflection. If the field is
            // missing or cannot be set, the exception is caught and printed, and the menu keeps
            // its default behavior.
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen; it hands off to ExitAppUtil.ExitApp.
        ExitAppUtil.ExitApp(this);

    }

    @Override
    public void onLocationChanged(TencentLocation location, int error,
            String reason) {
        // Only a zero error code is treated as a fix; any other result is dropped without logging.
        if (error == 0) {
            LogUtil.Mylog("location.getLatitude()---"
                    + location.getLatitude());
            LogUtil.Mylog("location.getLongitude()---"
                    + location.getLongitude());
            // The location is stored even when no user is logged in; only the upload needs a user.
            // The nearby list loaded before the first fix is asked for again from it.
            boolean first = SzApplication.getInstance().getTencentLocation() == null;
            SzApplication.getInstance().setTencentLocation(location);
            if (first && fragmentPage1 != null) {
                fragmentPage1.onRefresh();
            }
            if (SzApplication.getInstance().getUserBean() != null) {
                // The upload reuses the shared map: the id comes from the user bean, longitude
                // goes in as locationjing and latitude as locationwei, each turned to text by
                // string concatenation. The upload's result is ignored.
                paramMap.put("id", SzApplication.getInstance().getUserBean()
                        .getUserid());
                paramMap.put("locationjing", location.getLongitude() + "");
                paramMap.put("locationwei", location.getLatitude() + "");
                DataApi.getInstance().getUpdateLocation(
                        Constant.URL_UpdateLocation, paramMap,
                        new getHttpDataInterface<Boolean>() {

                            @Override
                            public void setHttpErrorBackString(int code,
                                    String errorString) {

                            }

                            @Override
                            public void setHttpBackData(int code,
                                    Boolean isCheckOk) {

                            }
                        });
            }
        }

    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length gives a page count of 4, so getItem only ever sees positions 0 to 3.
         */
        private final String[] titles = { "附近", "消息", "发现", "我" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment fragment = null;
            switch (position) {
            case 0:
                if (fragmentPage1 == null) {
                    fragmentPage1 = new Main_Fragment1();
                }
                fragment = fragmentPage1;
                break;
            case 1:
                if (fragmentPage2 == null) {
                    fragmentPage2 = new Main_Fragment2();
                }
                fragment = fragmentPage2;
                break;
            case 2:
                if (fragmentPage3 == null) {
                    fragmentPage3 = new Main_Fragment3();
                }
                fragment = fragmentPage3;
                break;
            case 3:
                if (fragmentPage4 == null) {
                    fragmentPage4 = new Main_Fragment4();
                }
                fragment = fragmentPage4;
                break;
            }
            return fragment;

        }
    }
}
