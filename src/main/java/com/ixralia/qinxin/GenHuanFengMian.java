/*
 * Changes the user's cover image in two network steps. The chosen picture is first uploaded as a
 * file, and the address the upload returns is then sent to the cover-change endpoint. The picture
 * comes from the gallery or the camera through ChooseImage, and onActivityResult turns each result
 * into a local path for toUpload. handler links the two steps: message 1 carries the upload's
 * result and starts toUpdata, while message 0 only shows an error. Two separate parameter maps
 * keep the upload fields apart from the change request.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.ChooseImage;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.upload.HttpMultipartPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//更换封面
public class GenHuanFengMian extends BaseActivity implements View.OnClickListener {
	private TextView phone = null;
	private TextView carmear = null;
	private ChooseImage chooseImage = null;
	private HttpMultipartPost httpMultipartPost = null;
	private Map<String, String> paramMap = null;
	/**
	 * Fields for the cover-change request, kept separate so the upload's isVedio field never
	 * reaches it.
	 */
	private Map<String, String> paramMap2 = null;
	private ArrayList<String> imgs = null;
	/**
	 * Label passed to setTopBack when the caller supplies one; empty means the default back
	 * button.
	 */
	private String backType = "";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LogUtil.ToastShow(ctx, msg.obj.toString());
				break;
			case 1://上传成功开始执行更换封面操作
				toUpdata(msg.obj.toString());
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 更换封面
	 */
	private void toUpdata(String imgUrl) {
		// A blank address, for example whitespace only, counts as a failed upload and sends no
		// request.
		if (imgUrl.trim().isEmpty())
			LogUtil.ToastShow(ctx,  "上传失败!");
		else {
			showWaiting();
			paramMap2.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
			paramMap2.put("img", imgUrl);
			DataApi.getInstance().getReport(Constant.URL_ChangBgImg, paramMap2, new getHttpDataInterface<String>() {

				@Override
				public void setHttpErrorBackString(int flag, final String errorString) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideWaiting();
							LogUtil.ToastShow(ctx, errorString);

						}
					});
				}

				@Override
				public void setHttpBackData(final int flag, final String data) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideWaiting();
							DataContentUtil.setDefault(ctx, flag);
							if (R.id.http_ok == flag) {// 如果数据获取成功
								// An empty success reply keeps the screen open and shows nothing.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genhuanfengmian);
		if(getIntent().hasExtra("backType"))
		{
			backType=getIntent().getStringExtra("backType");
		}
		findView();
	}

	private void findView() {
		if(!backType.isEmpty())
		{
			setTopBack(backType);
		}
		else {
			setTopBack();
		}
		setTopTitle("更换封面");
		phone = (TextView) findViewById(R.id.genhuan_phone);
		carmear = (TextView) findViewById(R.id.genhuan_carmear);
		phone.setOnClickListener(this);
		carmear.setOnClickListener(this);
		chooseImage = new ChooseImage(ctx);
		imgs = new ArrayList<String>();
		paramMap = new HashMap<String, String>();
		paramMap2 = new HashMap<String, String>();
	}

	private void toUpload(String path) {
		// Clearing first means each upload sends exactly one file, the latest choice.
		imgs.clear();
		imgs.add(path);

		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		paramMap.put("isVedio", "0");

		httpMultipartPost = new HttpMultipartPost(ctx, Constant. URL_UploadFile, paramMap, imgs, handler);
		httpMultipartPost.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.genhuan_phone:
			chooseImage.toGetFromPhoneSys();
			break;
		case R.id.genhuan_carmear:
			chooseImage.toCamear();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 选择相册或拍照后返回
		// Code 5 results carry the picked image's URI in data. A URI with an authority is resolved
		// through the content resolver, and one without is read as a plain file path.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String path = "";
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// Only the first row of the query is used; without it or its column there is no picture.
					if (null == c || !c.moveToFirst() || c.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						if (null != c)
							c.close();
						LogUtil.ToastShow(ctx, "图片没找到!");
						return;
					}
					path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
					c.close();
				} else
					path = uri.getPath();
				toUpload(path);
			}
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			// Code 6 results are read from chooseImage.IMGABSPATH rather than from data; a blank
			// path skips the upload.
			if (!chooseImage.IMGABSPATH.trim().isEmpty())
				toUpload(chooseImage.IMGABSPATH);
		}
	}
}
