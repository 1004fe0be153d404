package com.ixralia.qinxin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.Account;
import com.ixralia.qinxin.Account_GetMeiGui;
import com.ixralia.qinxin.Account_ZhenQian;
import com.ixralia.qinxin.GuanZhuList;
import com.ixralia.qinxin.LookImage;
import com.ixralia.qinxin.MessTiXin;
import com.ixralia.qinxin.MoreSetting;
import com.ixralia.qinxin.MyPhoto;
import com.ixralia.qinxin.NAllFans;
import com.ixralia.qinxin.PersonInfo;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseFragment;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面我.
 */
public class Main_Fragment4 extends BaseFragment implements View.OnClickListener {
    //用户名、关注、粉丝、今日收到的花和心数量，和用户头像
    private TextView user_name = null, user_guanzhu = null, user_fans = null, user_hua = null, user_xin = null;
    private ImageView usericon = null;
    private LinearLayout per_info = null;

    /**
     * Request parameters, reused on each resume. fromid and toid are both overwritten with the
     * current user's id, so the request asks for the user's own profile.
     */
    private Map<String, String> paramMap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment4, container, false);
        findView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        // Reloads the profile on every resume, so counts changed on screens opened from here show
        // up on return.
        UpdateUserInfo();
        super.onResume();
    }
    private void findView(View rootView) {
        setTopTitle(rootView, "我");
        usericon = (ImageView) rootView.findViewById(R.id.user_img);
        user_name = (TextView) rootView.findViewById(R.id.user_name);
        user_guanzhu = (TextView) rootView.findViewById(R.id.user_guanzhu);
        user_fans = (TextView) rootView.findViewById(R.id.user_fans);
        user_hua = (TextView) rootView.findViewById(R.id.me_tv1hua);
        user_xin = (TextView) rootView.findViewById(R.id.me_tv2xin);
        per_info = (LinearLayout) rootView.findViewById(R.id.per_info);
        per_info.setOnClickListener(this);
        usericon.setOnClickListener(this);
        user_guanzhu.setOnClickListener(this);
        user_fans.setOnClickListener(this);
        user_hua.setOnClickListener(this);
        user_xin.setOnClickListener(this);
        paramMap = new HashMap<String, String>();
        // 按性别显示或隐藏该项
        if (SzApplication.getInstance().getUserBean().getUsersex()
                .equals("0")) {
            // Decided once when the view is built, from the sex stored at that time. A later
            // profile refresh does not toggle this row.
            rootView.findViewById(R.id.me_fitem3).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.me_fitem3).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.me_item1).setOnClickListener(this);
        rootView.findViewById(R.id.me_item2).setOnClickListener(this);
        rootView.findViewById(R.id.me_item3).setOnClickListener(this);
        rootView.findViewById(R.id.me_item4).setOnClickListener(this);
        rootView.findViewById(R.id.me_item5).setOnClickListener(this);
        rootView.findViewById(R.id.me_item6).setOnClickListener(this);
    }

    private void setMyText() {

        // Reads the application-level bean, which UpdateUserInfo replaces just before calling
        // this.
        UserBean userBean = SzApplication.getInstance().getUserBean();
        // 显示用户头像
        ImageLoader.getInstance().displayImage(
                userBean.getUserimg(),
                usericon,
                Constant_DisPlayImageOptions.getDefaultOption(
                        R.drawable.default_img, R.drawable.default_img,
                        R.drawable.default_img, true));
        // 显示用户名、关注数、粉丝数及今日收到的花和心
        user_name.setText(userBean.getUsername());
        // Each count follows its label and two spaces, so 12 becomes "关注  12".
        user_guanzhu.setText("关注  " + userBean.getUserAttensionNum());
        user_fans.setText("粉丝  " + userBean.getUserAttensionedNum());
        user_hua.setText(userBean.getTodayRosepraiseNum());
        user_xin.setText(userBean.getTodayLovepraiseNum());
    }

    /**
     * 获取用户信息.
     */
    private void UpdateUserInfo() {
        paramMap.put("fromid", SzApplication.getInstance().getUserBean()
                .getUserid());
        paramMap.put("toid", SzApplication.getInstance().getUserBean()
                .getUserid());
        DataApi.getInstance().getUserInfo(Constant.URL_GetUserInfo, paramMap,
                new getHttpDataInterface<UserBean>() {
                    @Override
                    public void setHttpErrorBackString(int state,
                                                       final String error) {
                        // The error text is shown as a toast, and the fields keep their last
                        // values. Either reply is dropped once the fragment has left its activity.
                        if (getActivity() != null) {
                            LogUtil.ToastShow(getActivity(), error);
                        }
                    }

                    @Override
                    public void setHttpBackData(final int state,
                                                final UserBean data) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Called for every returned state, before the success check.
                                DataContentUtil.setDefault(getActivity(),
                                        state);
                                if (R.id.http_ok == state && data != null) {
                                    // The fresh bean is stored application-wide first, so
                                    // setMyText and other screens read the same data.
                                    SzApplication.getInstance().setUserBean(
                                            data);
                                    setMyText();
                                }
                            }
                        });

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_item1:
                Intent intent1 = new Intent(getActivity(), MyPhoto.class);
                intent1.putExtra("titleType", "我");
                startMyActivity(getActivity(), intent1);
                break;
            case R.id.me_item2:
                Intent intent = new Intent(getActivity(), Account.class);
                startMyActivity(getActivity(), intent);
                break;
            case R.id.me_item3:
                Intent intent2 = new Intent(getActivity(), Account_ZhenQian.class);
                startMyActivity(getActivity(), intent2);
                break;
            case R.id.me_item4:
                Intent intent4 = new Intent(getActivity(), Account_GetMeiGui.class);
                startMyActivity(getActivity(), intent4);
                break;
            case R.id.me_item5:
                Intent intent5 = new Intent(getActivity(), MessTiXin.class);
                startMyActivity(getActivity(), intent5);
                break;
            case R.id.me_item6:
                Intent intent6 = new Intent(getActivity(), MoreSetting.class);
                startMyActivity(getActivity(), intent6);
                break;
            case R.id.per_info:
                Intent intentinfo = new Intent(getActivity(), PersonInfo.class);
                startMyActivity(getActivity(), intentinfo);
                break;
            case R.id.user_img:
                Intent lookicon = new Intent(getActivity(), LookImage.class);
                // The avatar's screen position and size are passed along with its URL, so the
                // viewer gets the exact rectangle the image occupies.
                lookicon.putExtra("imageurl", SzApplication.getInstance().getUserBean().getUserimg());
                int[] location = new int[2];
                usericon.getLocationOnScreen(location);
                lookicon.putExtra("locationX", location[0]);
                lookicon.putExtra("locationY", location[1]);
                lookicon.putExtra("width", usericon.getWidth());
                lookicon.putExtra("height", usericon.getHeight());
                // Plain startActivity, followed by overridePendingTransition(0, 0), which turns
                // off the system window animation for this launch.
                startActivity(lookicon);
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.user_guanzhu:
                Intent intentg = new Intent(getActivity(), GuanZhuList.class);
                // Both lists get backType "我", while the Discover screens pass "发现".
                intentg.putExtra("backType","我");
                startMyActivity(getActivity(), intentg);
                break;
            case R.id.user_fans:
                Intent intentf = new Intent(getActivity(), NAllFans.class);
                intentf.putExtra("backType","我");
                startMyActivity(getActivity(), intentf);
                break;

            default:
                break;
        }
    }
}
