/*
 * Shows the signed-in user's profile and lets them change the avatar, birthday, emotional status,
 * signature and career. onCreate fills the views from the user held in SzApplication. onResume,
 * only while canRefresh is set, fetches the user from the server; handler passes the reply to
 * setUserInfo, which also stores it back in SzApplication. Birthday and emotional-status picks go
 * to updateData, and each success there fetches the user again. Avatar results pass through
 * CropImageActivity (request 7) and are uploaded by HttpMultipartPost, whose replies imghandler
 * turns into a head-image update; signature and career are edited in separate activities.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.cropimage.CropImageActivity;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.SheetItemColor;
import com.ixralia.qinxin.dialog.widget.wheel.AlertWheelDialog;
import com.ixralia.qinxin.dialog.widget.wheel.WheelMain;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.ChooseImage;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.ImageTools;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.upload.HttpMultipartPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonInfo extends BaseActivity implements OnClickListener {
	private EditText per_sign = null;
	private TextView per_birther = null;
	private TextView per_qingan = null;
	private TextView per_work = null;
	private TextView qxname = null;
	private TextView per_qxcalltime = null;
	private ImageView per_img = null;
	private ChooseImage chooseImage = null;
	private WheelMain wheelMain = null;
	private LayoutInflater inflater = null;
	private RelativeLayout qianminlay = null;
	private Map<String, String> paramMap = null;
	private Map<String, String> emotionalparamMap = null;
	private Map<String, String> imgparamMap = null;
	private Map<String, String> imgstrparamMap = null;
	private Map<String, String> birparamMap = null;
	private HttpMultipartPost httpMultipartPost = null;
	private ArrayList<String> imgs = null;
	/**
	 * Starts true so the first onResume after onCreate fetches fresh data; set again only when the
	 * signature or career screen is opened.
	 */
	private boolean canRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo);
		findView();
		setUserInfo(SzApplication.getInstance().getUserBean());
	}

	@Override
	protected void onResume() {
		// Cleared after every resume, so coming back from dialogs or the image crop does not
		// refetch; only a return from the signature or career screen does.
		if (canRefresh) {
			UpdateUserInfo();
		}
		canRefresh = false;
		super.onResume();
	}

	/**
	 * fromid and toid are both the current user's id, so this asks for the user's own profile;
	 * paramMap is shared with toUpload and its keys are overwritten, not cleared.
	 */
	private void UpdateUserInfo() {
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		paramMap.put("toid", SzApplication.getInstance().getUserBean().getUserid());
		DataApi.getInstance().getUserInfo(Constant.URL_GetUserInfo, paramMap,
				new getHttpDataInterface<UserBean>() {
					@Override
					public void setHttpErrorBackString(int errorcode,
							String ErrorStr) {
						LogUtil.ToastShow(ctx, ErrorStr);
					}

					@Override
					public void setHttpBackData(int httpcode, UserBean data) {
						DataContentUtil.setDefault(ctx, httpcode);
						// setDefault sees every code, but only http_ok with a non-null bean is
						// sent on, as message 1, to handler, which was created with the activity
						// and so runs setUserInfo on that thread.
						if (R.id.http_ok == httpcode && data != null) {
							Message message = Message.obtain();
							message.what = 1;
							message.obj = data;
							handler.sendMessage(message);
						}
					}
				});
	}

	/**
	 * Must run before setUserInfo and onResume, since it creates the views and parameter maps both
	 * of them use.
	 */
	private void findView() {
		setTopBack("我");
		setTopTitle("个人信息");
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		per_img = (ImageView) findViewById(R.id.per_img);
		per_sign = (EditText) findViewById(R.id.per_sign);
		per_birther = (TextView) findViewById(R.id.per_birther);
		per_qingan = (TextView) findViewById(R.id.per_qingan);
		qxname = (TextView) findViewById(R.id.per_pxname);
		per_qxcalltime = (TextView) findViewById(R.id.per_qxcalltime);
		per_work = (TextView) findViewById(R.id.per_work);
		qianminlay = (RelativeLayout) findViewById(R.id.loadinfo_sexq1);
		paramMap = new HashMap<String, String>();
		emotionalparamMap = new HashMap<String, String>();
		imgparamMap = new HashMap<String, String>();
		imgstrparamMap = new HashMap<String, String>();
		birparamMap = new HashMap<String, String>();
		chooseImage = new ChooseImage(ctx);
		imgs = new ArrayList<String>();
		per_img.setOnClickListener(this);
		per_birther.setOnClickListener(this);
		per_qingan.setOnClickListener(this);
		qianminlay.setOnClickListener(this);
		per_work.setOnClickListener(this);
	}

	/**
	 * Writes the bean to SzApplication first, so later requests read their fromid from the
	 * freshest user.
	 */
	private void setUserInfo(UserBean userBean) {
		SzApplication.getInstance().setUserBean(userBean);
		ImageLoader.getInstance().displayImage(userBean.getUserimg(), per_img,
				Constant_DisPlayImageOptions.getDefaultOption(
						R.drawable.default_headicon,
						R.drawable.default_headicon,
						R.drawable.default_headicon, true));
		qxname.setText(userBean.getUsername());
		per_birther.setText(userBean.getUserBir());
		per_sign.setText(userBean.getUserSignature());
		per_qxcalltime.setText(userBean.getCallTotalNumFormat());
		per_qingan.setText(userBean.getEmotional());
		// A career that is blank or only whitespace, for example "  ", shows the placeholder
		// instead.
		if (userBean.getCareer().trim().isEmpty()) {
			per_work.setText("未填写");
		} else {
			per_work.setText(userBean.getCareer());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.per_img:
			chooseImage.showChooseImage();
			break;
		case R.id.per_birther:
			// A new wheel is made on each tap, and the positive button reads its current time both
			// for the label and for the bir parameter.
			wheelMain = new WheelMain(ctx);
			new AlertWheelDialog(ctx).builder().setMsgView(wheelMain.getView())
					.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							per_birther.setText(wheelMain.getTime());
							birparamMap.put("fromid", SzApplication
									.getInstance().getUserBean().getUserid());
							birparamMap.put("bir", wheelMain.getTime());
							updateData(Constant.URL_ChangeBir, birparamMap);
						}
					}).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			break;
		// Setting canRefresh makes the next onResume, after the signature screen closes, reload
		// the profile so the saved signature appears.
		case R.id.loadinfo_sexq1:
			Intent signIntent = new Intent(ctx, PersonInfo_Sign.class);
			startMyActivity(ctx, signIntent);
			canRefresh = true;
			break;
		case R.id.per_qingan:
			// The sheet cannot be dismissed by cancel or outside touch; each item sets the label
			// at once and then sends the same text, and the refetch after a successful save
			// replaces it with the server's value.
			new ActionSheetDialog(ctx)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setTitle("情感")
					.addSheetItem("保密", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									per_qingan.setText("保密");
									emotionalparamMap.put("fromid",
											SzApplication.getInstance()
													.getUserBean().getUserid());
									emotionalparamMap
											.put("emotional", "保密");
									updateData(Constant.URL_ChangeEmotional,
											emotionalparamMap);
								}
							})
					.addSheetItem("单身", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									per_qingan.setText("单身");
									emotionalparamMap.put("fromid",
											SzApplication.getInstance()
													.getUserBean().getUserid());
									emotionalparamMap.put("emotional", "单身");
									updateData(Constant.URL_ChangeEmotional,
											emotionalparamMap);
								}
							})
					.addSheetItem("热恋中", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									per_qingan.setText("热恋中");
									emotionalparamMap.put("fromid",
											SzApplication.getInstance()
													.getUserBean().getUserid());
									emotionalparamMap
											.put("emotional", "热恋中");
									updateData(Constant.URL_ChangeEmotional,
											emotionalparamMap);
								}
							})
					.addSheetItem("已婚", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									per_qingan.setText("已婚");
									emotionalparamMap.put("fromid",
											SzApplication.getInstance()
													.getUserBean().getUserid());
									emotionalparamMap.put("emotional", "已婚");
									updateData(Constant.URL_ChangeEmotional,
											emotionalparamMap);
								}
							}).show();
			break;
		case R.id.per_work:
			Intent workIntent = new Intent(ctx, PersonInfo_Work.class);
			startMyActivity(ctx, workIntent);
			canRefresh = true;
			break;
		}
	}

	/**
	 * Both callbacks hop to the UI thread because they hide the waiting view and show toasts; a
	 * success with a non-empty reply toasts that reply and calls UpdateUserInfo so the screen
	 * shows what the server stored.
	 */
	private void updateData(String url, Map<String, String> paramMap) {
		showWaiting();
		DataApi.getInstance().getReport(url, paramMap,
				new getHttpDataInterface<String>() {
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
									UpdateUserInfo();
								}
							}
						});
					}
				});
	}

	/**
	 * The list is cleared first so each upload carries exactly one file; isVedio "0" goes with
	 * fromid in paramMap, and progress and results come back through imghandler.
	 */
	private void toUpload(String path) {
		imgs.clear();
		imgs.add(path);
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		paramMap.put("isVedio", "0");
		httpMultipartPost = new HttpMultipartPost(ctx, Constant.URL_UploadFile,
				paramMap, imgs, imghandler);
		httpMultipartPost.execute();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				UserBean data = (UserBean) msg.obj;
				if (data != null) {
					setUserInfo(data);
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler imghandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1's object is sent as the img value of a head-image change; message 0's
			// object is shown as a toast. Other codes are ignored.
			switch (msg.what) {
			case 1:
				imgstrparamMap.put("fromid", SzApplication.getInstance()
						.getUserBean().getUserid());
				imgstrparamMap.put("img", msg.obj.toString());
				updateData(Constant.URL_ChangeHeadImg, imgstrparamMap);
				break;
			case 0:
				LogUtil.ToastShow(ctx, msg.obj.toString());
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 5 returns a URI that is turned into a file path; request 6 uses the path stored
		// in chooseImage.IMGABSPATH; both open CropImageActivity under request 7.
		if (requestCode == 5
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String abspath = "";
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaColumns.DATA }, null, null,
							null);
					// Without a first row or its data column there is no picture.
					if (null == cursor || !cursor.moveToFirst()
							|| cursor.getColumnIndex(MediaColumns.DATA) < 0) {
						if (null != cursor) {
							cursor.close();
						}
						LogUtil.ToastShow(ctx, "图片没找到!");
						return;
					}
					abspath = cursor.getString(cursor
							.getColumnIndex(MediaColumns.DATA));
					cursor.close();
				} else {
					abspath = uri.getPath();
				}
				Intent intent = new Intent(ctx, CropImageActivity.class);
				intent.putExtra("path", abspath);
				startActivityForResult(intent, 7);
			}
		} else if (requestCode == 6
				&& resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent(ctx, CropImageActivity.class);
			intent.putExtra("path", chooseImage.IMGABSPATH);
			startActivityForResult(intent, 7);
		} else if (requestCode == 7
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String imgpath = data.getStringExtra("path");
				Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
				if (bitmap != null) {
					toUpload(imgpath);
					per_img.setImageBitmap(ImageTools
							.getRoundedCornerBitmap(bitmap));
				}
			} else {
				LogUtil.ToastShow(ctx, "获取图片失败！");
			}
		}
	}
}
