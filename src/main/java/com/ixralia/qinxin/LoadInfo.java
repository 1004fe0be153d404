/*
 * Collects a new user's avatar, name, sex and birthday for the account given by the openid extra,
 * prefilling name, avatar and sex from the other extras. The avatar can be replaced by choosing or
 * taking a picture, which onActivityResult sends through CropImageActivity. Tapping the top-right
 * button checks that an avatar and a name are present, fills the static paramMap, and asks the
 * server whether the name is free; only an OK code with a true answer opens LoadSetPassword. That
 * screen reads the same static paramMap, so it relies on this one having filled it first.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.cropimage.CropImageActivity;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.dialog.widget.wheel.AlertWheelDialog;
import com.ixralia.qinxin.dialog.widget.wheel.WheelMain;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.ChooseImage;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.DateUtil;
import com.ixralia.qinxin.util.ImageTools;
import com.ixralia.qinxin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadInfo extends BaseActivity implements View.OnClickListener {
	/**
	 * Public and static so LoadSetPassword can read the collected fields; findView creates a new
	 * map each time it runs.
	 */
	public static Map<String, String> paramMap = null;

	private EditText nameEt = null;
	private ImageView iconimg = null;
	private TextView datetv = null;
	private TextView sextv = null;

	private ChooseImage chooseImage = null;
	private WheelMain wheelMain = null;

	/**
	 * Holds the avatar from the usericon extra until a crop succeeds, after which it is the
	 * cropped file's local path; it is sent as "imageurl".
	 */
	private String imgpath = "";
	/**
	 * Sex code sent as "usersex": "1" for 男 and "0" for 女.
	 */
	String sexstr = "0";

	String username = "";
	String usericon = "";
	String openid = "";
	String usersex = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadinfo);

		openid = getIntent().getStringExtra("openid");
		username = getIntent().getStringExtra("username");
		usericon = getIntent().getStringExtra("usericon");
		usersex = getIntent().getStringExtra("usersex");
		if (openid.isEmpty()) {
			finish();
		}

		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("登录信息");
		setTopRightTitle("完成");

		nameEt = (EditText) findViewById(R.id.loadinfo_name);
		iconimg = (ImageView) findViewById(R.id.loadinfo_icon);
		datetv = (TextView) findViewById(R.id.user_data_birthday_txt);
		sextv = (TextView) findViewById(R.id.user_data_gender_txt);

		findViewById(R.id.loadinfo_date).setOnClickListener(this);
		findViewById(R.id.loadinfo_date).setOnClickListener(this);
		findViewById(R.id.loadinfo_sex).setOnClickListener(this);
		findViewById(R.id.top_setting).setOnClickListener(this);
		findViewById(R.id.xieyi).setOnClickListener(this);
		iconimg.setOnClickListener(this);

		chooseImage = new ChooseImage(ctx);
		paramMap = new HashMap<String, String>();

		nameEt.setText(username);
		// Puts the cursor after the prefilled name.
		nameEt.setSelection(username.length());

		imgpath = usericon;
		ImageLoader.getInstance().displayImage(
				usericon,
				iconimg,
				Constant_DisPlayImageOptions.getDefaultOption(
						R.drawable.btn_completion_avator,
						R.drawable.btn_completion_avator,
						R.drawable.btn_completion_avator, true));
		// Only an extra equal to "m" selects 男; any other value, including an empty one, shows 女
		// with code "0".
		if (usersex.equals("m")) {
			sextv.setText("男");
			sexstr = "1";
		} else {
			sextv.setText("女");
			sexstr = "0";
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadinfo_icon:
			chooseImage.showChooseImage();
			break;
		case R.id.loadinfo_date:
			// A new WheelMain is built for each dialog, and the positive button copies its chosen
			// time into datetv; the negative button changes nothing.
			wheelMain = new WheelMain(ctx);
			new AlertWheelDialog(ctx)
					.builder()
					.setMsgView(wheelMain.getView())
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							datetv.setText(wheelMain.getTime());
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).show();
			break;
		case R.id.loadinfo_sex:
			// Both choices set the label and the code together and show the same notice.
			new ActionSheetDialog(ctx).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("男", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									sextv.setText("男");
									sexstr = "1";
									LogUtil.ToastShowDialog(ctx, "性别选择后不可修改");
								}
							})
					.addSheetItem("女", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									sextv.setText("女");
									sexstr = "0";
									LogUtil.ToastShowDialog(ctx, "性别选择后不可修改");
								}
							}).show();
			break;
		case R.id.top_setting:
			if (checkInputInfoIsOk()) {
				paramMap.put("imageurl", imgpath);
				paramMap.put("usersex", sexstr);
				paramMap.put("userbir", datetv.getText().toString());
				paramMap.put("qxname", nameEt.getText().toString().trim());
				// udid is the current time in milliseconds as a decimal string.
				paramMap.put("udid", System.currentTimeMillis()+"");
				paramMap.put("wxname", openid);
				// The constellation is derived from the same birthday text that is sent as
				// "userbir".
				paramMap.put("constellation", DateUtil.getConstellation(datetv.getText().toString()));
				
				showWaiting();
				hideInputIME(v);
				
				DataApi.getInstance().getCheckQXName(
						Constant.URL_CheckQXName,
						paramMap,
						new getHttpDataInterface<Boolean>() {
							@Override
							public void setHttpErrorBackString(int httpcode,
									String errorString) {

							}

							@Override
							public void setHttpBackData(int httpcode,
									Boolean iscanuse) {
								hideWaiting();
								DataContentUtil.setDefault(ctx, httpcode);
								if (httpcode == R.id.http_ok) {
									if (iscanuse) {
										// 跳转输入密码界面
										Intent intent = new Intent(ctx,LoadSetPassword.class);
										startMyActivity(ctx, intent);
									} else {
										// A false answer keeps the user here with a notice that
										// the name is taken.
										LogUtil.ToastShowDialog(ctx, "情信名已被注册，换一个试试~");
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

	// 检查是否已经完成录入信息
	private boolean checkInputInfoIsOk() {
		boolean isok = false;
		// Checks run in order and only the first missing item is reported; the birthday is not
		// checked.
		if (imgpath.trim().isEmpty()) {
			LogUtil.ToastShowDialog(ctx, "请选择头像！");
		} else if (nameEt.getText().toString().trim().isEmpty()) {
			LogUtil.ToastShowDialog(ctx, "请输入情信名！");
		} else {
			isok = true;
		}
		return isok;
	}

	// 处理选图、拍照和裁切的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 5 returns a picked Uri, and 6 means a photo was
		// written to chooseImage.IMGABSPATH. Both start cropping with request 7, whose result path
		// becomes imgpath.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			if (data == null)
				return;
			Uri uri = data.getData();
			String path;
			// A Uri with an authority is resolved to a file path through its DATA column; one
			// without is used directly as a path.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaColumns.DATA }, null, null, null);
				if (null == cursor) {
					LogUtil.ToastShow(ctx, "图片没找到!");
					return;
				}
				// The finally block closes the cursor on every exit, including the early returns
				// when there is no row or no DATA column.
				try {
					if (!cursor.moveToFirst()
							|| cursor.getColumnIndex(MediaColumns.DATA) < 0) {
						LogUtil.ToastShow(ctx, "图片没找到!");
						return;
					}
					path = cursor
							.getString(cursor.getColumnIndex(MediaColumns.DATA));
				} finally {
					cursor.close();
				}
			} else {
				path = uri.getPath();
			}

			Intent intent = new Intent(ctx, CropImageActivity.class);
			intent.putExtra("path", path);
			startActivityForResult(intent, 7);
		} else if (requestCode == 6
				&& resultCode == RESULT_OK) {
			Intent intent = new Intent(ctx, CropImageActivity.class);
			intent.putExtra("path", chooseImage.IMGABSPATH);
			startActivityForResult(intent, 7);
		} else if (requestCode == 7
				&& resultCode == RESULT_OK) {
			if (null != data) {
				imgpath = data.getStringExtra("path");
				// If the cropped file can't be decoded, imgpath still takes the new path but the
				// shown avatar stays the same.
				Bitmap b = BitmapFactory.decodeFile(imgpath);
				if (b != null) {
					iconimg.setImageBitmap(ImageTools.getRoundedCornerBitmap(b));
				}
			} else {
				LogUtil.ToastShow(ctx, "获取图片失败！");
			}
		}
	}
}
