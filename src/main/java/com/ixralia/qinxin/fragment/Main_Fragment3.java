package com.ixralia.qinxin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.LianXiRen;
import com.ixralia.qinxin.NewFans;
import com.ixralia.qinxin.QinXinQuan;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.SuiJiCall;
import com.ixralia.qinxin.bean.Main3Bean;
import com.ixralia.qinxin.common.BaseFragment;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DensityUtil;
import com.ixralia.qinxin.view.BadgeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面发现.
 */
public class Main_Fragment3 extends BaseFragment implements View.OnClickListener {
    private LinearLayout item1 = null, item2 = null;
    private TextView item3 = null, item4 = null;
    private ImageView image = null, image_dian = null, image2 = null,
            image2_dian = null;
    private Map<String, String> paramMap = null;
    // 红点提示
    private BadgeView badge, badge2;
    /**
     * Unread counts behind the two badges. Their sum is what bottom tab 2 shows, so each must go
     * back to 0 when its screen is opened or the server answers 0.
     */
    private int item1num = 0;
    private int item2num = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment3, container, false);
        findView(rootView);
        IntentFilter ift = new IntentFilter();
        ift.addAction("com.ixralia.qinxin.Main3");
        // Any broadcast with action com.ixralia.qinxin.Main3 reloads the counts through addData. The
        // receiver is registered on the host activity and is removed from that same activity in
        // onDestroy.
        getActivity().registerReceiver(br, ift);
        return rootView;
    }

    private void findView(View rootView) {
        setTopTitle(rootView, "发现");
        item1 = (LinearLayout) rootView.findViewById(R.id.tab3_item1);
        item2 = (LinearLayout) rootView.findViewById(R.id.tab3_item2);
        item3 = (TextView) rootView.findViewById(R.id.tab3_item3);
        item4 = (TextView) rootView.findViewById(R.id.tab3_item4);
        image = (ImageView) rootView.findViewById(R.id.tab3_item1_img);
        image_dian = (ImageView) rootView.findViewById(R.id.tab3_item1_imgdian);
        image2 = (ImageView) rootView.findViewById(R.id.tab3_item2_img);
        image2_dian = (ImageView) rootView.findViewById(R.id.tab3_item2_imgdian);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        paramMap = new HashMap<String, String>();

        // 50dp converted to pixels for the current screen density. It is passed as the same margin
        // to both badges, so they share one offset on every screen.
        int rightMargin = DensityUtil.dip2px(getActivity(), 50.0F);
        // 6: 红点位置代码
        badge = new BadgeView(getActivity(), item1);
        badge.setBadgePosition(6);
        badge.setBadgeMargin(0, 0, rightMargin, 0);

        badge2 = new BadgeView(getActivity(), item2);
        badge2.setBadgePosition(6);
        badge2.setBadgeMargin(0, 0, rightMargin, 0);
        // 刷数据
        addData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab3_item1:
                Intent intent = new Intent(getActivity(), QinXinQuan.class);
                startMyActivity(getActivity(), intent);
                // Opening this screen marks item 1 as seen. The count drops to 0 and setMainTabNum
                // hides its badge and lowers the tab total. The avatar and its dot are hidden here
                // directly.
                item1num = 0;
                setMainTabNum();
                image_dian.setVisibility(View.INVISIBLE);
                image.setVisibility(View.INVISIBLE);
                break;
            case R.id.tab3_item2:
                Intent intent2 = new Intent(getActivity(), NewFans.class);
                intent2.putExtra("backType", "发现");
                startMyActivity(getActivity(), intent2);
                // Only the count is cleared here. setMainTabNum hides badge2 and the second avatar
                // and dot once item2num is below 1.
                item2num = 0;
                setMainTabNum();
                break;
            case R.id.tab3_item3:
                Intent intent3 = new Intent(getActivity(), SuiJiCall.class);
                startMyActivity(getActivity(), intent3);
                break;
            case R.id.tab3_item4:
                Intent intent4 = new Intent(getActivity(), LianXiRen.class);
                intent4.putExtra("backType", "发现");
                startMyActivity(getActivity(), intent4);
                break;

            default:
                break;
        }
    }

    /**
     * 更新数据.
     */
    private void addData() {
        // paramMap is reused for every refresh. put replaces the previous fromid, so each request
        // carries the current user's id.
        paramMap.put("fromid", SzApplication.getInstance().getUserBean()
                .getUserid());
        DataApi.getInstance().getMain3Data(Constant.URL_UpdateMain3, paramMap,
                new getHttpDataInterface<Main3Bean>() {
                    // Failures are ignored. The badges and avatars keep whatever the last
                    // successful response set.
                    @Override
                    public void setHttpErrorBackString(int state,
                                                       final String error) {
                    }

                    @Override
                    public void setHttpBackData(final int state,
                                                final Main3Bean data) {
                        // All view updates go through runOnUiThread, so this callback may be
                        // delivered on any thread. A reply that comes after the fragment has left
                        // its activity is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing changes unless the state is http_ok and a body was
                                // returned.
                                if (R.id.http_ok == state && data != null) {
                                    // 设置红点提醒
                                    if (data.getPriseNum().trim().equals("0")
                                            || data.getPriseNum().isEmpty()) {
                                        badge.hide();
                                        item1num = 0;
                                    } else {
                                        // A count of "0" (spaces around it ignored) or an empty
                                        // string hides the badge. Any other string is shown as is,
                                        // while the tab total uses the separate integer from
                                        // getMpriseNum.
                                        badge.setText(data.getPriseNum());
                                        badge.show();
                                        item1num = data.getMpriseNum();
                                    }

                                    if (data.getNewAttensionNum().trim()
                                            .equals("0")
                                            || data.getNewAttensionNum()
                                            .isEmpty()) {
                                        badge2.hide();
                                        item2num = 0;
                                    } else {
                                        badge2.setText(data
                                                .getNewAttensionNum());
                                        badge2.show();
                                        item2num = data.getMnewAttensionNum();
                                    }
                                    // 显示图片
                                    if (data.getAttensionInfo() != null
                                            && !data.getAttensionInfo()
                                            .getUsername().isEmpty()) {
                                        // Shown only when attention info exists with a non-empty
                                        // username; the image URL itself is not checked.
                                        // default_img is passed for all three image slots.
                                        ImageLoader.getInstance()
                                                .displayImage(
                                                        data.getAttensionInfo()
                                                                .getUserimg(),
                                                        image,
                                                        Constant_DisPlayImageOptions
                                                                .getDefaultOption(
                                                                        R.drawable.default_img,
                                                                        R.drawable.default_img,
                                                                        R.drawable.default_img,
                                                                        false));
                                        image_dian
                                                .setVisibility(View.VISIBLE);
                                        image.setVisibility(View.VISIBLE);
                                    } else {
                                        image.setVisibility(View.INVISIBLE);
                                        image_dian
                                                .setVisibility(View.INVISIBLE);
                                    }

                                    if (data.getNewAttensionMenInfo() != null
                                            && !data.getNewAttensionMenInfo()
                                            .getUsername().isEmpty()) {

                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        data.getNewAttensionMenInfo()
                                                                .getUserimg(),
                                                        image2,
                                                        Constant_DisPlayImageOptions
                                                                .getDefaultOption(
                                                                        R.drawable.default_img,
                                                                        R.drawable.default_img,
                                                                        R.drawable.default_img,
                                                                        false));
                                        image2_dian
                                                .setVisibility(View.VISIBLE);
                                        image2.setVisibility(View.VISIBLE);
                                    } else {
                                        image2.setVisibility(View.INVISIBLE);
                                        image2_dian
                                                .setVisibility(View.INVISIBLE);
                                    }
                                    // Runs after both badges and avatars are set, so the tab total
                                    // reflects this response's counts.
                                    setMainTabNum();
                                }
                            }
                        });

                    }
                });
    }

    /**
     * 设置底部tab提醒红点.
     */
    private void setMainTabNum() {
        // This method only hides things; the badges are shown only in addData. For example,
        // item1num 3 and item2num 2 put "5" on tab 2, and both at 0 hide the tab marker.
        if (item1num < 1) {
            badge.hide();
        }
        // Unlike item 1, a zero item-2 count also hides the second avatar and its dot.
        if (item2num < 1) {
            badge2.hide();
            image2.setVisibility(View.INVISIBLE);
            image2_dian.setVisibility(View.INVISIBLE);
        }
        if (item1num + item2num > 0) {
            SzApplication.getInstance().setMainTabNumShow(2,
                    (item1num + item2num) + "");
        } else {
            SzApplication.getInstance().setMainTabNumHide(2);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView on the same activity.
        getActivity().unregisterReceiver(br);
        super.onDestroy();
    }

    /**
     * Created with the fragment instance, so it exists before onCreateView registers it.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addData();
        }
    };
}
