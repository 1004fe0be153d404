/*
 * Edits the user's career in a single field and saves it with the user's id. Leaving by the back
 * button or the top-left label asks for confirmation whenever the field holds non-blank text,
 * whether or not it was saved. A successful save with a non-empty reply toasts the reply and
 * closes the screen, after which PersonInfo reloads the profile.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.os.Bundle;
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

public class PersonInfo_Work extends BaseActivity implements OnClickListener {
	private EditText per_work = null;
	private TextView btnBack = null;
	private Map<String, String> paramMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_work);
		findView();
	}

	private void findView() {
		setTopTitle("职业");
		btnBack = (TextView) findViewById(R.id.top_back);
		btnBack.setText("个人信息");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		setTopRightTitle("保存").setOnClickListener(this);
		// Uses the same persign_ed id as the signature screen; the field starts empty rather than
		// with the current career.
		per_work = (EditText) findViewById(R.id.persign_ed);
		paramMap = new HashMap<String, String>();
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// The check looks only at the current contents: whitespace such as "  " trims to empty
			// and the screen closes directly, while any real text asks first.
			if (!per_work.getText().toString().trim().isEmpty()) {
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
		if (!per_work.getText().toString().trim().isEmpty()) {
			isCanBackDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Cancel keeps the screen open; confirm finishes without sending anything.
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
	 * The career is sent as typed, untrimmed; on error the message is toasted and the screen stays
	 * open for another try.
	 */
	private void toUpdateData() {
		showWaiting();
		paramMap.put("fromid", SzApplication.getInstance()
				.getUserBean().getUserid());
		paramMap.put("career", per_work.getText().toString());
		DataApi.getInstance().getReport(Constant.URL_ChangeCareer,
				paramMap, new getHttpDataInterface<String>() {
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
									finish();
								}
							}
						});
					}
				});
	}
}
