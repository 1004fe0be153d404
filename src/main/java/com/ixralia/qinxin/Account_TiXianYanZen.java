/*
 * Runs the verification step of a withdrawal. It reads the phone number, amount and account from
 * the intent, asks the server to send a code to that phone, and starts a 60-second countdown on
 * the time view. The submit button is enabled only while the code field holds text. Submitting
 * sends the user id, amount, phone, account and code together in one request. Tapping the time
 * view restarts the countdown and asks for another code.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.MyCountDownTime;

import java.util.HashMap;
import java.util.Map;

public class Account_TiXianYanZen extends BaseActivity implements View.OnClickListener {

	private EditText myac_haoma = null;
	private Button myac_bt = null;
	private TextView time = null;
	private TextView phone = null;
	
	private String phoneNum = "";
	
	private MyCountDownTime countDownTime = null;
	
	private Map<String, String>  paramMap = null;
	private Map<String, String>  tixianparamMap = null;
	private String userid = "";
	private String money = "";
	private String account = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_tixianyanzen);
		// The extra keys match the ones Account_TiXian puts; a missing extra leaves the field
		// null.
		phoneNum = getIntent().getStringExtra("phone");
		money = getIntent().getStringExtra("money");
		account = getIntent().getStringExtra("account");
		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("提现验证");

		myac_haoma = (EditText) findViewById(R.id.sets_phone);
		phone = (TextView) findViewById(R.id.phone);
		time = (TextView) findViewById(R.id.time);
		myac_bt = (Button) findViewById(R.id.myac_bt);
		
		myac_bt.setOnClickListener(this);
		time.setOnClickListener(this);
		
		//设置显示控件的内容
		phone.setText("绑定的手机号："+phoneNum);
		//验证码倒计时
		countDownTime = new MyCountDownTime(60000, time);
		countDownTime.start();
		
		tixianparamMap = new HashMap<String, String>();
		paramMap =new HashMap<String, String>();
	
		myac_haoma.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing one character enables the button at full opacity; clearing the field dims
				// it to 0.6 and disables it.
				if (s.length()>0) {
					myac_bt.setAlpha(1);
					myac_bt.setEnabled(true);
				}else {
					myac_bt.setAlpha((float) 0.6);
					myac_bt.setEnabled(false);
				}
			}
		});
		
		// Set once, so each resend reuses the same phone number.
		paramMap.put("mobile",phoneNum);
		toGetYanZenMa();
	}

	private void toGetYanZenMa(){
		DataApi.getInstance().getSendMessage(Constant.URL_SendMessage, paramMap, new getHttpDataInterface<Boolean>() {

			@Override
			public void setHttpBackData(int code, Boolean data) {
				DataContentUtil.setDefault(ctx, code);

			}
			@Override
			public void setHttpErrorBackString(int code, final String errorString) {
				// If the code cannot be sent, a toast appears and this screen closes;
				// Account_TiXian has already finished, so it does not reappear.
				LogUtil.ToastShow(ctx, errorString);
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops the countdown from updating the time view after the activity is gone.
		if (countDownTime != null) {
			countDownTime.cancel();
		}
		super.onDestroy();
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myac_bt:
			hideInputIME(v);
			tiXian();
			break;
		case R.id.time:
			countDownTime.start();
			toGetYanZenMa();
			break;
		default:
			break;
		}
	}
	private void tiXian(){
		showWaiting();
		tixianparamMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		// num carries the amount string as chosen, for example "50"; message carries the trimmed
		// code.
		tixianparamMap.put("num", money);
		tixianparamMap.put("tomobile", phoneNum);
		tixianparamMap.put("toaccount", account);
		tixianparamMap.put("message", myac_haoma.getText().toString().trim());
		//发送上传数据
		DataApi.getInstance().getReport(Constant.URL_TiXian,tixianparamMap, new getHttpDataInterface<String>() {
			@Override
			public void setHttpErrorBackString(int code, final String errorString) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaiting();
						LogUtil.ToastShow(ctx, errorString);
					}
				});
			}
			@Override
			public void setHttpBackData(final int code, final String data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaiting();
						DataContentUtil.setDefault(ctx, code);
						if (R.id.http_ok==code) {
							// Only a non-empty ok reply shows a toast and closes the screen; an
							// empty reply leaves the user on this screen with the waiting view
							// hidden.
							if (!data.isEmpty()) {
								LogUtil.ToastShow(ctx, data);
								finish();
							}
						}
					}
				});
			}
		});
	}
}
