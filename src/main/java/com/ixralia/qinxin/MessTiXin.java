/*
 * Lets the logged-in user switch ringing, vibration and do-not-disturb on or off. Each switch is
 * read from and written to SharedPrefUtil as a one-character flag followed by the user id.
 * findView reads the three stored values and sets the checkboxes, and only then sets isShow, so
 * listener calls set off during loading write the preference back without a toast. Each change
 * also updates the matching static flag on SzApplication.
 */
package com.ixralia.qinxin;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.util.DateUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.SharedPrefUtil;

/**
 * 
 * 消息提醒设置
 * 
 */
public class MessTiXin extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {
    private CheckBox messts_cb1 = null;
    private CheckBox messts_cb2 = null;
    private CheckBox messts_cb3 = null;
    private SharedPrefUtil prefUtil = null;
    /**
     * Filled in onCreate from the user bean, which must not be null; it ties every stored value to
     * this user.
     */
    private String userid = "";
    private boolean isRinging =  true;
    private boolean isVibrator = true;
    private boolean isWuDaoRao = false;

    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messtixin);
        userid = SzApplication.getInstance().getUserBean().getUserid();
        findView();
    }

    private void findView() {
        setTopBack("我");
        setTopTitle("消息提醒设置");
        messts_cb1 = (CheckBox) findViewById(R.id.messts_cb1);
        messts_cb2 = (CheckBox) findViewById(R.id.messts_cb2);
        messts_cb3 = (CheckBox) findViewById(R.id.messts_cb3);
        messts_cb1.setOnCheckedChangeListener(this);
        messts_cb2.setOnCheckedChangeListener(this);
        messts_cb3.setOnCheckedChangeListener(this);
        prefUtil = new SharedPrefUtil(ctx);

        // Stored values are a "1"/"0" flag followed by the user id
        String ringingStr = prefUtil.getString("QinXin_IsstartRinging", "10");
        String vibratorStr = prefUtil.getString("QinXin_isVibrator", "10");
        String wuDaoRaoStr = prefUtil.getString("QinXin_IsWuDaoRao", "00");
        long wuDaoRaoTime = prefUtil.getLong("QinXin_time", 0);

        // A setting is off only when its flag is "0" and the rest matches this user id. For
        // example, for user 42 a stored "042" turns ringing off. A missing value, which defaults
        // to "10", or a value saved by another user leaves it on.
        if (ringingStr.substring(0, 1).equals("0")
                && ringingStr.substring(1).equals(userid)) {
            isRinging = false;
        } else {
            isRinging = true;
        }
        if (vibratorStr.substring(0, 1).equals("0")
                && vibratorStr.substring(1).equals(userid)) {
            isVibrator = false;
        } else {
            isVibrator = true;
        }
        // Do-not-disturb is on only with a "1" flag for this user and when less than 24 * 60 * 60
        // * 1000 = 86,400,000 ms have passed since the stored time. After that it reads as off,
        // though the stored value is left unchanged.
        if (wuDaoRaoStr.substring(0, 1).equals("1")
                && wuDaoRaoStr.substring(1).equals(userid)) {
            if (System.currentTimeMillis() - wuDaoRaoTime < 24 * 60 * 60 * 1000) {
                isWuDaoRao = true;
            } else {
                isWuDaoRao = false;
            }
        } else {
            isWuDaoRao = false;
        }
        messts_cb1.setChecked(isRinging);
        messts_cb2.setChecked(isVibrator);
        messts_cb3.setChecked(isWuDaoRao);
        // Set after the setChecked calls so that toasts show only for the user's own taps.
        isShow = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.messts_cb1:
            SzApplication.IsstartRinging = isChecked;
            if (isChecked && isShow) {
                LogUtil.ToastShow(ctx, "声音正常");
            } else if (isShow) {
                LogUtil.ToastShow(ctx, "静音");
            }

            if (isChecked) {
                prefUtil.putString("QinXin_IsstartRinging", "1" + userid);
            } else {
                prefUtil.putString("QinXin_IsstartRinging", "0" + userid);
            }
            break;
        case R.id.messts_cb2:
            SzApplication.isVibrator = isChecked;
            if (isChecked && isShow) {
                LogUtil.ToastShow(ctx, "开启震动");
            } else if (isShow) {
                LogUtil.ToastShow(ctx, "关闭震动");
            }
            // Turning vibration on or off also forces the ringing flag to false while the ringing
            // box is unchecked.
            if (!messts_cb1.isChecked()) {
                SzApplication.IsstartRinging = false;
            }
            if (isChecked) {
                prefUtil.putString("QinXin_isVibrator", "1" + userid);
            } else {
                prefUtil.putString("QinXin_isVibrator", "0" + userid);
            }
            break;
        case R.id.messts_cb3:
            SzApplication.IsWuDaoRao = isChecked;
            if (isChecked && isShow) {
                LogUtil.ToastShow(ctx, "勿打扰开启");
            } else if (isShow) {
                LogUtil.ToastShow(ctx, "勿打扰关闭");
            }

            if (isChecked) {
                prefUtil.putString("QinXin_IsWuDaoRao", "1" + userid);
                // Enabling records DateUtil.getCurrentDayFistTime(), which is the start of the
                // 24-hour window checked in findView. Disabling leaves the old time stored.
                prefUtil.putLong("QinXin_time", DateUtil.getCurrentDayFistTime());
            } else {
                prefUtil.putString("QinXin_IsWuDaoRao", "0" + userid);
            }

            break;
        }
    }
}
