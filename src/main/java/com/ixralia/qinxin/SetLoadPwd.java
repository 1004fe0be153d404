/*
 * Changes the login password. The user enters the old password and the new one twice, and
 * cheakInput validates them. The old and new values are then sent with the user id. After an
 * http_ok reply with non-empty text, the text is toasted, the new password is saved in shared
 * preferences under "qinxin_qxpwdd", and the screen closes.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置登录密码界面
 * 
 */
public class SetLoadPwd extends BaseActivity implements
		android.view.View.OnClickListener {
	// info
	private EditText pwd1 = null;
	/**
	 * pwd2 holds the new password and pwd3 its repeat. Only pwd2 is sent; pwd3 is used only for
	 * the match check.
	 */
	private EditText pwd2 = null;
	private EditText pwd3 = null;
	private Button myac_bt = null;
	// oherdata
	private Map<String, String> paramMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setloadpwd);
		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("修改登录密码");

		// info
		pwd1 = (EditText) findViewById(R.id.sets_pwd1);
		pwd2 = (EditText) findViewById(R.id.sets_pwd2);
		pwd3 = (EditText) findViewById(R.id.sets_pwd3);
		myac_bt = (Button) findViewById(R.id.myac_bt);
		myac_bt.setOnClickListener(this);

		// oherdata
		paramMap = new HashMap<String, String>();
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myac_bt:// 修改
			// The keyboard is hidden before validation, so any error toast is not covered by it.
			hideInputIME(v);
			String pwd1str = pwd1.getText().toString().trim();
			String pwd2str = pwd2.getText().toString().trim();
			String pwd3str = pwd3.getText().toString().trim();
			// cheakInput shows its own toast when it fails, so a false result needs no further
			// handling here.
			if (cheakInput(pwd1str, pwd2str, pwd3str)) {
				paramMap.put("id",
						SzApplication.getInstance().getUserBean().getUserid());
				paramMap.put("old", pwd1str);// 旧密码
				paramMap.put("new", pwd2str);// 新密码
				// Both callbacks call hideWaiting on the UI thread, so the spinner closes on
				// success and on failure.
				showWaiting();
				DataApi.getInstance().getReport(
						Constant.URL_ChangeUserPassFromOld, paramMap,
						new getHttpDataInterface<String>() {
							@Override
							public void setHttpErrorBackString(
									int requestcode, final String error) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideWaiting();
										LogUtil.ToastShow(ctx, error);
									}
								});
							}

							@Override
							public void setHttpBackData(final int requestcode,
									final String data) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideWaiting();
										DataContentUtil.setDefault(ctx,
												requestcode);
										// Both an http_ok code and a non-empty reply are needed.
										// Otherwise the screen stays open, and only setDefault's
										// handling applies.
										if (R.id.http_ok == requestcode
												&& !data.isEmpty()) {// 获取数据正常
											LogUtil.ToastShow(ctx, data);
											// The saved value is the trimmed new password captured
											// when the button was clicked.
											new SharedPrefUtil(ctx).putString("qinxin_qxpwdd", pwd2str);
											finish();
										}
									}
								});
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查输入的内容是否合法
	 */
	private boolean cheakInput(String pwd1, String pwd2, String pwd3) {
		boolean result = false;
		// Checks run in order and stop at the first failure: all filled, new password length 6 to
		// 10 inclusive, then the repeat matches. For example, new "12345" with repeat "54321" gets
		// the length toast, not the mismatch toast.
		if (pwd1.isEmpty() || pwd2.isEmpty() || pwd3.isEmpty()) {
			LogUtil.ToastShow(ctx, "信息还没填完整！");
		} else {
			if (pwd2.length() < 6 || pwd2.length() > 10) {
				LogUtil.ToastShow(ctx, "密码应该在6-10位！");
			} else {
				if (!pwd2.equals(pwd3)) {
					LogUtil.ToastShow(ctx, "两次密码不一致！");
				} else {
					result = true;
				}
			}
		}
		return result;
	}
}
