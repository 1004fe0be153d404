/*
 * Shows the other-settings screen, where five rows each open another activity and a button asks
 * for confirmation before logging out. Logging out sends the user id to the logout URL. Whether
 * the request fails or succeeds, the same local steps run: the stored login name and password are
 * blanked, ConnectionService is stopped, Loading is opened, the user bean is dropped,
 * Constant.removeActicityElseSelf is called and the main tab counts are cleared, and then this
 * screen finishes.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.AlertDialog;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.SharedPrefUtil;
import com.ixralia.qinxin.yuzhixun.service.ConnectionService;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 更多设置
 * 
 */
public class MoreSetting extends BaseActivity implements View.OnClickListener {
    private TextView item1 = null;
    private TextView item2 = null;
    private TextView item3 = null;
    private TextView item4 = null;
    private TextView item5 = null;

    private Button button = null;
    /**
     * Used by the logout callbacks to blank the saved credentials.
     */
    private SharedPrefUtil prefUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moresetting);
        findView();
    }

    private void findView() {
        setTopBack("我");
        setTopTitle("其它设置");
        item1 = (TextView) findViewById(R.id.more_item1);
        item2 = (TextView) findViewById(R.id.more_item2);
        item3 = (TextView) findViewById(R.id.more_item3);
        item4 = (TextView) findViewById(R.id.more_item4);
        item5 = (TextView) findViewById(R.id.more_item5);
        button = (Button) findViewById(R.id.more_bt);
        prefUtil = new SharedPrefUtil(ctx);
        button.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
        case R.id.more_item1:
            intent = new Intent(ctx, SetSafePhone.class);
            // Each row opens its screen through startMyActivity, with no extras.
            startMyActivity(ctx, intent);
            break;

        case R.id.more_item2:
            intent = new Intent(ctx, SetLoadPwd.class);
            startMyActivity(ctx, intent);
            break;
        case R.id.more_item3:
            intent = new Intent(ctx, ChangJianProblem.class);
            startMyActivity(ctx, intent);
            break;
        case R.id.more_item4:
            intent = new Intent(ctx, FanKui.class);
            startMyActivity(ctx, intent);
            break;
        case R.id.more_item5:
            intent = new Intent(ctx, About.class);
            startMyActivity(ctx, intent);
            break;
        case R.id.more_bt:

            // Nothing is sent until the positive button is tapped; the negative button's handler
            // is empty.
            new AlertDialog(ctx)
                    .builder()
                    .setTitle("提示")
                    .setMsg("退出登录后，别人在附近界面上就找不到你了！")
                    .setNegativeButton("取消退出", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setPositiveButton("确定退出", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The user id is read here, before either callback sets the user bean
                            // to null, so the user bean must still be non-null when the button is
                            // tapped.
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("fromid", SzApplication.getInstance()
                                    .getUserBean().getUserid());
                            // Sent through getReport with the logout URL and a String result type;
                            // the reply body is not used.
                            DataApi.getInstance().getReport(Constant.URL_Logout,
                                    paramMap,
                                    new getHttpDataInterface<String>() {

                                        @Override
                                        public void setHttpErrorBackString(
                                                int code, String errorString) {
                                            // The failure path logs out locally exactly as the
                                            // success path does, so the user is signed out even if
                                            // the server call does not go through.
                                            prefUtil.putString("qinxin_qxname",
                                                    "");
                                            prefUtil.putString("qinxin_qxpwdd",
                                                    "");
                                            stopService(new Intent(ctx,
                                                    ConnectionService.class));

                                            // Loading is started before the user bean is cleared
                                            // and the other activities are removed, and this
                                            // screen finishes last.
                                            Intent intent = new Intent(ctx,
                                                    Loading.class);
                                            startMyActivity(ctx, intent);
                                            SzApplication.getInstance()
                                                    .setUserBean(null);
                                            Constant.removeActicityElseSelf(ctx);
                                            SzApplication.getInstance()
                                                    .clearMainTabNumShow();
                                            finish();
                                        }

                                        @Override
                                        public void setHttpBackData(int code,
                                                String backData) {
                                            // These are the same steps as the failure path, so a
                                            // change to one must be copied to the other.
                                            prefUtil.putString("qinxin_qxname",
                                                    "");
                                            prefUtil.putString("qinxin_qxpwdd",
                                                    "");
                                            stopService(new Intent(ctx,
                                                    ConnectionService.class));
                                            Intent intent = new Intent(ctx,
                                                    Loading.class);
                                            startMyActivity(ctx, intent);
                                            SzApplication.getInstance()
                                                    .setUserBean(null);
                                            Constant.removeActicityElseSelf(ctx);
                                            SzApplication.getInstance()
                                                    .clearMainTabNumShow();
                                            finish();
                                        }
                                    });
                        }
                    }).show();
            break;
        }
    }
}
