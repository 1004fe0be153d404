/*
 * Sets the account's safety mobile number. onCreate calls findView first, so sets_bt, phone and
 * paramMap exist before the click listener is attached. A click trims and validates the number
 * with checkMoblie, then sends it with the user id. An http_ok reply with non-null text is toasted
 * and closes the screen.
 */
package com.ixralia.qinxin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.CheckPhoneAndEmail;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置安全手机
 */
public class SetSafePhone extends BaseActivity {
	// info
	private EditText phone = null;
	private Button sets_bt = null;

	// oherdata
	private Map<String, String> paramMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setsafephone);
		// Must run before the listener below, because sets_bt is still null until findView assigns
		// it.
		findView();
		// 设置安全手机
		sets_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phonestr = phone.getText().toString().trim();
				if (checkMoblie(phonestr)) {
					// The waiting indicator appears only after validation passes; invalid input
					// shows just checkMoblie's toast.
					showWaiting();
					hideInputIME(v);
					paramMap.put("fromid", SzApplication.getInstance()
							.getUserBean().getUserid());
					paramMap.put("mobile", phonestr);

					DataApi.getInstance().getReport(
							Constant.URL_ChangeMobile,
							paramMap, new getHttpDataInterface<String>() {
								@Override
								public void setHttpErrorBackString(
										int requestcode, final String error) {
									hideWaiting();
									LogUtil.ToastShow(ctx, error);
								}

								@Override
								public void setHttpBackData(
										final int requestcode, final String data) {
									hideWaiting();
									DataContentUtil.setDefault(ctx,
											requestcode);
									// Both the http_ok code and a non-null reply are needed to
									// close the screen. Otherwise the screen stays open for
									// another try.
									if (requestcode == R.id.http_ok
											&& data != null) {// 获取数据正常
										LogUtil.ToastShow(ctx, data);
										finish();
									}
								}
							});
				}
			}
		});
	}

	private void findView() {
		setTopBack();
		setTopTitle("设置安全手机");
		paramMap = new HashMap<String, String>();
		phone = (EditText) findViewById(R.id.sets_phone);
		sets_bt = (Button) findViewById(R.id.sets_bt);
	}

	// 检测手机号是否正确
	private boolean checkMoblie(String phone) {
		boolean result = false;
		// The empty check comes first, then the format check through CheckPhoneAndEmail. Each
		// failure shows its own toast and returns false.
		if (phone.isEmpty()) {
			LogUtil.ToastShow(ctx, "手机号码不能为空！");
		} else {
			if (!CheckPhoneAndEmail.isPhoneNumberValid(phone)) {
				LogUtil.ToastShow(ctx, "手机号码格式不正确！");
			} else {
				result = true;
			}
		}
		return result;
	}
}
