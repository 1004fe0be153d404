/*
 * First step of password reset: the user enters a phone number, and after a format check and a
 * confirmation dialog it is passed to CongZhiPWDYanZen as the "phone" extra. A static reference to
 * the live instance lets other screens reach it through getIntance. The submit button is enabled
 * only while the field has text.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.dialog.widget.AlertDialog;
import com.ixralia.qinxin.util.CheckPhoneAndEmail;
import com.ixralia.qinxin.util.LogUtil;

/**
 * 重致密码（第一部，输入号码）
 * 
 */
public class CongZhiPWD extends BaseActivity implements View.OnClickListener {
	private EditText myac_haoma = null;
	private Button myac_bt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.congzhipwd);
		// Set before findView, so the instance is reachable as soon as it is created.
		congZhiPWD = this;
		findView();
	}

	/**
	 * Holds the most recently created instance, or null after that instance is destroyed.
	 */
	private static CongZhiPWD congZhiPWD;
	public static Activity getIntance() {
		return congZhiPWD;
	}

	@Override
	protected void onDestroy() {
		// Compares identity, so an older instance being destroyed does not clear a newer one that
		// already replaced the reference.
		if (congZhiPWD == this) {
			congZhiPWD = null;
		}
		super.onDestroy();
	}

	private void findView() {
		setTopBack();
		setTopTitle("重置密码");
		myac_haoma = (EditText) findViewById(R.id.sets_phone);
		myac_bt = (Button) findViewById(R.id.myac_bt);
		myac_bt.setOnClickListener(this);
		myac_haoma.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				// With one or more characters the button is opaque and enabled; when empty it is
				// disabled at 0.6 alpha. The watcher fires only on change, so the starting state
				// comes from the layout.
				if (s.length() > 0) {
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
			// 验证码
			hideInputIME(v);
			String phone = myac_haoma.getText().toString().trim();
			// An invalid number shows an error dialog and keeps the user on this screen.
			if (CheckPhoneAndEmail.isPhoneNumberValid(phone)) {
				new AlertDialog(ctx).builder().setTitle("提示").setMsg("我们将发送验证码到这个手机号码：" + myac_haoma.getText().toString().trim())
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ctx, CongZhiPWDYanZen.class);
								intent.putExtra("phone", myac_haoma.getText().toString().trim());
								startMyActivity(ctx, intent);
							}
						}).show();
			} else {
				LogUtil.ToastShowDialog(ctx, "手机号码错误！");
			}
			break;
		default:
			break;
		}
	}
}
