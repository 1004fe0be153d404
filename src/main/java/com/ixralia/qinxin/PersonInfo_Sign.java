/*
 * Edits the user's signature, showing 30 minus the typed length and disabling save while the field
 * is empty. Typing any text sets isCanBack, which makes both the back button and the top-left
 * label ask before leaving. Saving posts the text with the user's id; a successful, non-empty
 * reply is toasted, clears isCanBack and closes the screen, after which PersonInfo reloads the
 * profile.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.AlertDialog;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PersonInfo_Sign extends BaseActivity implements OnClickListener {
	private EditText per_sign = null;
	private TextView signnum = null;
	private TextView btnBack = null;
	private Map<String, String> signparamMap = null;
	/**
	 * Becomes true on the first non-empty edit and stays true even if the text is emptied again;
	 * only a successful save clears it.
	 */
	private boolean isCanBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_sign);
		findView();
	}

	private void findView() {
		setTopTitle("个性签名");
		btnBack = (TextView) findViewById(R.id.top_back);
		btnBack.setText("个人信息");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		setTopRightTitle("保存").setOnClickListener(this);
		per_sign = (EditText) findViewById(R.id.persign_ed);
		signnum = (TextView) findViewById(R.id.persign_tv);
		signparamMap = new HashMap<String, String>();
		per_sign.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter is 30 minus the current length, so 12 typed characters show 18.
				signnum.setText((30 - s.length()) + "");
				// With no text the save button is disabled and dimmed to 0.6 alpha; any text
				// re-enables it at full alpha.
				if (s.length() < 1) {
					findViewById(R.id.top_setting).setEnabled(false);
					findViewById(R.id.top_setting).setAlpha(0.6f);
				} else {
					findViewById(R.id.top_setting).setEnabled(true);
					findViewById(R.id.top_setting).setAlpha(1.0f);
					isCanBack = true;
				}
			}
		});
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With unsaved typed text a confirm dialog decides; otherwise the screen closes at once.
		case R.id.top_back:
			if (isCanBack) {
				isCanBackDialog();
			} else {
				finish();

			}
			break;
		case R.id.top_setting:
			toUpdateData();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (isCanBack) {
			isCanBackDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Cancel leaves the dialog's button with an empty handler; confirm finishes without saving.
	 */
	private void isCanBackDialog() {
		new AlertDialog(ctx).builder().setTitle("提示").setMsg("还没保存是否退出？")
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).show();
	}

	/**
	 * The text is sent as typed, untrimmed; both callbacks move to the UI thread to hide the
	 * waiting view, and on error only the message is toasted so the screen stays open.
	 */
	private void toUpdateData() {
		showWaiting();
		signparamMap.put("fromid", SzApplication.getInstance()
				.getUserBean().getUserid());
		signparamMap.put("sign", per_sign.getText().toString());
		DataApi.getInstance().getReport(Constant.URL_ChangeSignature,
				signparamMap, new getHttpDataInterface<String>() {
					@Override
					public void setHttpErrorBackString(int httpcode,
							final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								LogUtil.ToastShow(ctx, data);
							}
						});
					}

					@Override
					public void setHttpBackData(final int httpcode,
							final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, httpcode);
								if (R.id.http_ok == httpcode && !data.isEmpty()) {
									LogUtil.ToastShow(ctx, data);
									isCanBack = false;
									finish();
								}
							}
						});
					}
				});
	}
}
