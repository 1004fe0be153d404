/*
 * Final registration step: it reuses the map filled by LoadInfo and finishes at once when that map
 * is null. The avatar path becomes an upload list of at most one item, and the button checks the
 * passwords and phone, adds "mobile" and "passwd" to the map, and asks the server whether the
 * number can be used. On an OK code with a true answer it starts RegisterUploadImage with the
 * upload URL, the map and the image list.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.upload.RegisterUploadImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class LoadSetPassword extends BaseActivity implements View.OnClickListener {
	private EditText pwd1 = null;
	private EditText pwd2 = null;
	private EditText phone = null;

	private Button myac_bt = null;

	private Map<String, String> paramMap = null;
	private RegisterUploadImage registerUploadImage = null;

	private ArrayList<String> imgs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadsetpassword);

		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("设置密码");

		phone = (EditText) findViewById(R.id.sets_phone);
		pwd1 = (EditText) findViewById(R.id.sets_pwsd1);
		pwd2 = (EditText) findViewById(R.id.sets_pwsd2);
		myac_bt = (Button) findViewById(R.id.myac_bt);
		findViewById(R.id.xieyi).setOnClickListener(this);

		myac_bt.setOnClickListener(this);

		// This is the same map object as LoadInfo.paramMap, so the keys added below also appear
		// there.
		paramMap = LoadInfo.paramMap;
		imgs = new ArrayList<String>();
		if (paramMap == null) {
			finish();
			return;
		}
		String path = paramMap.get("imageurl");
		// A remote avatar URL is swapped for its file in the ImageLoader disk cache, so the upload
		// always receives a local path; one not in the cache is left out of the upload.
		if (path.contains("http")) {
			File cached = ImageLoader.getInstance().getDiskCache().get(path);
			if (cached != null && cached.exists()) {
				imgs.add(cached.getAbsolutePath());
			}
		} else {
			imgs.add(path);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myac_bt:
			hideInputIME(v);
			if (checkPwd()) {
				showWaiting();
				paramMap.put("mobile", phone.getText().toString().trim());
				// The password is trimmed before sending, as in checkPwd, so leading and trailing
				// spaces are dropped.
				paramMap.put("passwd", pwd1.getText().toString().trim());
				DataApi.getInstance().getCheckMobile(
						Constant.URL_CheckMobile,
						paramMap,
						new getHttpDataInterface<Boolean>() {
							@Override
							public void setHttpErrorBackString(int httpcode,
									String errorString) {

							}

							@Override
							public void setHttpBackData(int httpcode,
									Boolean isCheckMobile) {
								hideWaiting();
								DataContentUtil.setDefault(ctx, httpcode);
								if (httpcode == R.id.http_ok) {
									if (isCheckMobile) {
										// 上传数据
										registerUploadImage = new RegisterUploadImage(
												ctx, Constant.URL_UploadImg,
												paramMap, imgs);
										// The task gets no arguments; the URL, fields and images
										// all come through the constructor.
										registerUploadImage.execute(new String[0]);
									} else {
										LogUtil.ToastShowDialog(ctx, "该手机已被使用过了~");
									}
								}
							}
						});
			}
			break;
		case R.id.xieyi:
			// 跳转到协议界面
			Intent intent = new Intent(ctx,AboutQinXinAgreement.class);
			startMyActivity(ctx, intent);
			break;
		default:
			break;
		}
	}

	private boolean checkPwd() {
		boolean isok = false;
		String pwdstr1 = pwd1.getText().toString().trim();
		String pwdstr2 = pwd2.getText().toString().trim();
		// Length is measured after trimming and must be 6 to 10 inclusive: "abc12" (5) and
		// "abcdefghijk" (11) fail, "abcdef" passes. Checks run in order and only the first failing
		// one is reported; the phone number is only checked for being non-empty.
		if ((pwdstr1.length() < 6) || (pwdstr1.length() > 10)) {
			LogUtil.ToastShowDialog(ctx, "密码应该在6-10位！");
		} else if (!pwdstr1.equals(pwdstr2)) {
			LogUtil.ToastShowDialog(ctx, "两次输入的密码不一样！");
		} else if (phone.getText().toString().trim().isEmpty()) {
			LogUtil.ToastShowDialog(ctx, "手机号不能为空！");
		} else {
			isok = true;
		}
		return isok;
	}
}
