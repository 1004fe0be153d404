/*
 * Logs in with an account name and password typed by the user, and offers a reset-password link.
 * On success it saves the name for prefilling and the name and password for Loading's auto-login,
 * opens MainActivity, and closes both itself and the Loading screen. On failure it blanks the
 * saved password, so the next app start shows the login screen instead of retrying.
 */
package com.ixralia.qinxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.SharedPrefUtil;

public class LoadingQinXin extends BaseActivity implements View.OnClickListener {
	private Button load = null;
	private TextView resetpwd = null;
	private EditText user_name = null;
	private EditText user_pwd = null;

	private SharedPrefUtil prefUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadingqinxin);
		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("情信名登录");

		load = (Button) findViewById(R.id.myac_bt);
		// The view with id time is the reset-password link that opens CongZhiPWD.
		resetpwd = (TextView) findViewById(R.id.time);
		user_name = (EditText) findViewById(R.id.user_name_et);
		user_pwd = (EditText) findViewById(R.id.user_pwd_et);

		prefUtil = new SharedPrefUtil(ctx);

		load.setOnClickListener(this);
		resetpwd.setOnClickListener(this);

		// Prefills the last name that logged in successfully; empty on first use.
		user_name.setText(prefUtil.getString("qinxin_username", ""));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.myac_bt:
			// Hides the keyboard first so the waiting view and toasts are not covered.
			hideInputIME(v);
			final String name = user_name.getText().toString().trim();
			final String pwd = user_pwd.getText().toString().trim();
			// Both fields are trimmed before validation, so input of only spaces counts as empty.
			if (cheskInput(name, pwd)) {
				showWaiting();
				SzApplication.getInstance().toloadUser(ctx, name, pwd,
						new SzApplication.loadStateInterface() {
							@Override
							public void setLoadState(final boolean isloadok) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isloadok) {
											prefUtil.putString(
													"qinxin_username", name);
											prefUtil.putString("qinxin_qxname",
													name);
											prefUtil.putString("qinxin_qxpwdd",
													pwd);
											Intent intent = new Intent(ctx,
													MainActivity.class);
											startMyActivity(ctx, intent);
											// Closes the WeChat/entry screen too, so going back
											// from MainActivity does not return to a login screen.
											if (Loading.getIntance() != null) {
												Loading.getIntance().finish();
											}
											LoadingQinXin.this.finish();
										} else {
											// Only the password is cleared; the name stays for
											// prefilling and the next auto-login check fails
											// because the password is empty.
											prefUtil.putString("qinxin_qxpwdd",
													"");
										}
										hideWaiting();
									}
								});
							}
						});
			}

			break;
		case R.id.time:
			intent = new Intent(ctx, CongZhiPWD.class);
			startMyActivity(ctx, intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the name before the password and shows a toast only for the first empty field;
	 * returns true only when both are non-empty.
	 */
	private boolean cheskInput(String name, String pwd) {
		boolean issuc = false;

		if (name.isEmpty()) {
			LogUtil.ToastShow(ctx, "情信名不能为空！");
		} else if (pwd.isEmpty()) {
			LogUtil.ToastShow(ctx, "密码不能为空！");
		} else {
			issuc = true;
		}

		return issuc;
	}

}
