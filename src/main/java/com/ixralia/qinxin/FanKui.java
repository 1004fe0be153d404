/*
 * Collects feedback text and submits it with the current user's id, showing a waiting indicator
 * until the server answers. checkInput copies the edit text into content, and the click handler
 * sends that copy, so validation must run first. Both callbacks switch back to the UI thread
 * before touching views. The screen closes only when the request succeeds with a non-empty reply.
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
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈
 * 
 */
public class FanKui extends BaseActivity {
	private EditText editText = null;
	private Button button = null;
	private Map<String, String> paramMap = null;
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fankui);
		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("给我们评价");

		editText = (EditText) findViewById(R.id.feed_content);
		paramMap = new HashMap<String, String>();

		button = (Button) findViewById(R.id.feed_submit);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// paramMap is reused across clicks, so each send overwrites the earlier fromid and
				// content.
				if (checkInput()) {
					paramMap.put("fromid", SzApplication.getInstance()
							.getUserBean().getUserid());
					paramMap.put("content", content);

					showWaiting();
					DataApi.getInstance().getFanKui(Constant.URL_FanKui,
							paramMap, new getHttpDataInterface<String>() {

								@Override
								public void setHttpErrorBackString(int flag,
										final String errorString) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hideWaiting();
											LogUtil.ToastShow(ctx, errorString);
										}
									});
								}

								@Override
								public void setHttpBackData(final int flag,
										final String data) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hideWaiting();
											// Called with every reply flag, before the success
											// check.
											DataContentUtil.setDefault(ctx,
													flag);
											if (R.id.http_ok == flag) {// 如果数据获取成功
												// An empty success reply leaves the screen open and
												// shows nothing.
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
		});

	}

	/**
	 * 检查输入
	 */
	private boolean checkInput() {
		boolean result = false;
		// Stores the text in the field that the click handler sends. It rejects empty text and
		// text longer than 250 characters, so 251 characters fails and 250 passes.
		content = editText.getText().toString();
		if (content.isEmpty())
			LogUtil.ToastShow(ctx, "反馈内容不能为空！");
		else if (content.length() > 250) {
			LogUtil.ToastShow(ctx, "反馈内容应在200字以内！");
		} else {
			result = true;
		}
		return result;
	}
}
