/*
 * Shows two entries, one opening CallShenQin and one opening QinXinTeam, plus a BadgeView attached
 * to the call-request entry. onCreateView builds the views, the badge and paramMap. onResume then
 * calls refresh, which asks DataApi for the user's call requests, counts those not yet received,
 * and shows or hides both the badge and the count on main tab 1 through SzApplication.
 */
package com.ixralia.qinxin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixralia.qinxin.CallShenQin;
import com.ixralia.qinxin.QinXinTeam;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseFragment;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DensityUtil;
import com.ixralia.qinxin.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主界面消息: the entries to the call requests and to the team's messages. The call requests'
 * entry and bottom tab 1 show how many requests wait for an answer.
 */
public class Main_Fragment2 extends BaseFragment implements View.OnClickListener {
    private BadgeView badge = null;
    /**
     * paramMap is created in onCreateView, and refresh treats a null map as a sign that the views
     * and badge don't exist yet.
     */
    private Map<String, String> paramMap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment2, container, false);
        setTopTitle(rootView, "消息");
        View call = rootView.findViewById(R.id.main2_item_callll);
        call.setOnClickListener(this);
        rootView.findViewById(R.id.main2_tuandui).setOnClickListener(this);
        paramMap = new HashMap<String, String>();
        // 6: 红点位置代码, as on the Discover tab's items.
        badge = new BadgeView(getActivity(), call);
        badge.setBadgePosition(6);
        badge.setBadgeMargin(0, 0, DensityUtil.dip2px(getActivity(), 30.0F), 0);
        return rootView;
    }

    /** Counts again on each return, e.g. after a request was answered in CallShenQin. */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main2_item_callll:
                startMyActivity(getActivity(), new Intent(getActivity(), CallShenQin.class));
                break;
            case R.id.main2_tuandui:
                startMyActivity(getActivity(), new Intent(getActivity(), QinXinTeam.class));
                break;
            default:
                break;
        }
    }

    /**
     * Counts the call requests not yet accepted. Failures are ignored: the badges keep what the
     * last reply set.
     */
    public void refresh() {
        // refresh is public and may be called before onCreateView, in which case it does nothing,
        // because badge would still be null too.
        if (paramMap == null) {
            return;
        }
        // The current user's id is read on every call rather than once, so it follows
        // SzApplication's current user.
        paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
        DataApi.getInstance().getAllLoseapply(Constant.URL_AllLoseApply, paramMap,
                new getHttpDataInterface<ArrayList<UserBean>>() {
                    @Override
                    public void setHttpErrorBackString(int code, String errorString) {
                    }

                    @Override
                    public void setHttpBackData(int code, ArrayList<UserBean> data) {
                        if (R.id.http_ok != code || data == null) {
                            return;
                        }
                        int waiting = 0;
                        for (UserBean bean : data) {
                            // Received requests add 0 and others add 1; for example, 5 requests
                            // with 2 received gives 3.
                            waiting += bean.isReceive() ? 0 : 1;
                        }
                        if (waiting > 0) {
                            badge.setText(waiting + "");
                            badge.show();
                            // The same count goes to main tab 1, and a count of 0 hides both
                            // indicators instead of showing "0".
                            SzApplication.getInstance().setMainTabNumShow(1, waiting + "");
                        } else {
                            badge.hide();
                            SzApplication.getInstance().setMainTabNumHide(1);
                        }
                    }
                });
    }
}
