/*
 * Verifies a reset code sent by SMS to the number passed in the "phone" extra. On creation it
 * shows that number, starts a 60-second countdown on the time view and asks DataApi to send a
 * code. Tapping the time view restarts the countdown and sends the code again. The confirm button
 * is enabled only while the code field has text, and tapping it posts the number and the typed
 * code for checking. A successful check parses a UserBean, opens CongZhiPWDInput with its userid,
 * and closes this screen and any live CongZhiPWD instance.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.MyCountDownTime;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CongZhiPWDYanZen extends BaseActivity implements View.OnClickListener {

    private EditText myac_haoma = null;
    private Button myac_bt = null;
    private TextView time = null;
    private TextView phone = null;
    private String phoneNum = "";

    /**
     * Created and first started in findView with 60000 ms on the time view, and cancelled in
     * onDestroy.
     */
    private MyCountDownTime countDownTime = null;
    /**
     * Holds only "mobile" for the send-code request; it is filled once in findView and reused
     * unchanged for every resend.
     */
    private Map<String, String> paramMap = null;
    /**
     * Reused across confirm taps; each tap overwrites "tomobile" and "message" before posting, so
     * no older value is sent.
     */
    private Map<String, String> judgeparamMap = null;
    /**
     * Set from the verified UserBean and passed on as the "userid" extra.
     */
    private String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.congzhipwdyanzen);
        // getStringExtra gives null when the caller left out the extra, and that value is then
        // both shown and sent as the mobile number.
        phoneNum = getIntent().getStringExtra("phone");
        findView();
    }

    private void findView() {
        setTopBack();
        setTopTitle("重置密码");
        myac_haoma = (EditText) findViewById(R.id.sets_phone);
        phone = (TextView) findViewById(R.id.phone);
        time = (TextView) findViewById(R.id.time);
        myac_bt = (Button) findViewById(R.id.myac_bt);
        myac_bt.setOnClickListener(this);
        time.setOnClickListener(this);
        phone.setText("绑定的手机号：" + phoneNum);
        // 60000 ms gives a 60-second wait, started together with the first send request at the end
        // of this method.
        countDownTime = new MyCountDownTime(60000, time);
        countDownTime.start();
        paramMap = new HashMap<String, String>();
        judgeparamMap = new HashMap<String, String>();

        myac_haoma.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any character, even a space, enables the button at full opacity; an empty field
                // greys it to 0.6 and disables it. The typed code is trimmed only when it is sent.
                if (s.length() > 0) {
                    myac_bt.setAlpha(1);
                    myac_bt.setEnabled(true);
                } else {
                    myac_bt.setAlpha((float) 0.6);
                    myac_bt.setEnabled(false);
                }
            }
        });
        // The "mobile" key must be in paramMap before toGetYanZenMa runs, because that method
        // posts the map as it stands.
        paramMap.put("mobile", phoneNum);
        toGetYanZenMa();
    }

    private void toGetYanZenMa() {
        DataApi.getInstance().getSendMessage(Constant.URL_SendMessage, paramMap, new getHttpDataInterface<Boolean>() {

            @Override
            public void setHttpBackData(int id, Boolean data) {
                // Only the result id is passed to DataContentUtil.setDefault; the Boolean itself
                // is not read.
                DataContentUtil.setDefault(ctx, id);
            }

            @Override
            public void setHttpErrorBackString(int id, String errorString) {
                // A failed send shows the error and closes the screen, because no code could be
                // checked without it.
                LogUtil.ToastShow(ctx, errorString);
				finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown started in findView once the activity is being destroyed.
        if (countDownTime != null) {
            countDownTime.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time:
				// Restarts the countdown and asks for a new code with the same paramMap.
				countDownTime.start();
                toGetYanZenMa();
                break;
            case R.id.myac_bt:
                hideInputIME(view);
                showWaiting();
                judgeparamMap.put("tomobile", phoneNum);
                judgeparamMap.put("message", myac_haoma.getText().toString().trim());
                DataApi.getInstance().getJudgeMessage(Constant.URL_JudgeMessage, judgeparamMap, new getHttpDataInterface<String>() {
                    @Override
                    public void setHttpBackData(final int id, final String data) {
                        // The result is handled on the UI thread because this code hides the
                        // waiting view, starts activities and shows toasts.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaiting();
                                DataContentUtil.setDefault(ctx, id);
                                // Only an http_ok result with a non-empty body is parsed. An
                                // http_oknodata result shows the body text as a toast, and any
                                // other id gets only the setDefault feedback.
                                if (id == R.id.http_ok && !data.isEmpty()) {
                                    UserBean userBean;
                                    try {
                                        userBean = DataContentUtil.jsonStrToUserBean(data);
                                        userid = userBean.getUserid();
                                        Intent intent = new Intent(ctx,
                                                CongZhiPWDInput.class);
                                        intent.putExtra("userid", userid);
                                        startMyActivity(ctx, intent);
                                        // Finishing the earlier CongZhiPWD screen along with this
                                        // one means pressing back from CongZhiPWDInput skips both
                                        // screens.
                                        if (CongZhiPWD.getIntance() != null) {
                                            CongZhiPWD.getIntance().finish();
                                        }
                                        finish();
                                    } catch (JSONException e) {
                                        LogUtil.Mylog("---解析数据失败!---");
                                        e.printStackTrace();
                                        // A body that cannot be parsed is reported through the
                                        // same feedback as http_error.
                                        DataContentUtil.setDefault(ctx, R.id.http_error);
                                    }
                                } else if (id == R.id.http_oknodata) {
                                    LogUtil.ToastShow(ctx, data);
                                }
                            }
                        });
                    }

                    @Override
                    public void setHttpErrorBackString(int id, final String errorString) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaiting();
                                LogUtil.ToastShow(ctx, errorString);
                            }
                        });
                    }
                });
                break;
			default:
				break;
		}
	}
}
