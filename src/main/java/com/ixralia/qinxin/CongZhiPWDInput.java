/*
 * Second step of password reset: takes the "userid" extra, has the user type the new password
 * twice, and sends "id" and "pass" to the change-password endpoint when both entries match. Both
 * text watchers apply the same rule, so the button enables only when both fields are non-empty. On
 * success a dialog appears, and confirming it finishes the screen; on any other reply a failure
 * message is shown.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.dialog.widget.AlertDialog;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 重致密码传递修改（第二部）
 * 
 */
public class CongZhiPWDInput extends BaseActivity implements View.OnClickListener {
	private EditText pwdEt1 = null;
	private EditText pwdEt2 = null;
	private Button myac_bt = null;
	private Map<String, String> paramMap = null;
	/**
	 * Filled from the intent in onCreate and sent as "id"; it becomes null if the extra is absent.
	 */
	private String userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.congzhipwdinput);
		userid = getIntent().getStringExtra("userid");
		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("重置密码");
		pwdEt1 = (EditText) findViewById(R.id.sets_phone);
		pwdEt2 = (EditText) findViewById(R.id.sets_phone2);
		myac_bt = (Button) findViewById(R.id.myac_bt);
		myac_bt.setOnClickListener(this);
		paramMap = new HashMap<String, String>();
		pwdEt2.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				// Each watcher checks the other field too, so the result is the same whichever
				// field changed last.
				if (s.length() > 0 && pwdEt1.getText().length() > 0) {
					myac_bt.setAlpha((float) 1);
					myac_bt.setEnabled(true);
				} else {
					myac_bt.setAlpha((float) 0.6);
					myac_bt.setEnabled(false);
				}

			}
		});
		pwdEt1.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				if (s.length() > 0 && pwdEt2.getText().length() > 0) {
					myac_bt.setAlpha((float) 1);
					myac_bt.setEnabled(true);
				} else {
					myac_bt.setAlpha((float) 0.6);
					myac_bt.setEnabled(false);
				}

			}
		});
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myac_bt:
			// 修改密码传递
			hideInputIME(v);
			// Not trimmed, so the comparison is exact, including leading or trailing spaces.
			String pwd1 = pwdEt1.getText().toString();
			String pwd2 = pwdEt2.getText().toString();
			if (pwd1.equals(pwd2)) {
				paramMap.put("id", userid);
				paramMap.put("pass", pwd1);
				
				DataApi.getInstance().getChangeUserPass(Constant.URL_ChangeUserPass, paramMap,
						new getHttpDataInterface<Boolean>() {
							@Override
							public void setHttpErrorBackString(int code, String errorString) {
								LogUtil.ToastShow(ctx, errorString);
							}
							@Override
							public void setHttpBackData(final int code, final Boolean data) {
								DataContentUtil.setDefault(ctx, code);
								// Success needs the OK code and a true result; any other reply
								// shows the failure message.
								if ( R.id.http_ok == code && data) {
									// Shows a toast-style message and an alert, and only pressing
									// "确定" closes the screen.
									LogUtil.ToastShowDialog(ctx, "修改成功！");
									new AlertDialog(ctx).builder()
									.setTitle("提示").setMsg("修改成功！")
									.setPositiveButton("确定", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									}).show();
								} else {
									LogUtil.ToastShowDialog(ctx, "修改失败！");
								}
							}
						});
			} else {
				// On a mismatch no request is sent and both fields keep their text.
				LogUtil.ToastShowDialog(ctx, "两次输入的密码不一样！");
			}
			break;
		default:
			break;
		}
	}
}
