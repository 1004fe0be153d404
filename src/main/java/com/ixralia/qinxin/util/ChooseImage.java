/*
 * Shows an action sheet offering the gallery or the camera as an image source, then starts the
 * chosen activity for a result on the context, which must be an Activity because each launch casts
 * it. Request code 5 is the system picker, 8 is SelectPhotoActivity and 6 is the camera, so the
 * caller's onActivityResult tells the sources apart by these codes. For the camera, IMGABSPATH
 * holds the file the photo is written to, and each new capture overwrites it.
 */
package com.ixralia.qinxin.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.SheetItemColor;
import com.ixralia.qinxin.selectphoto.SelectPhotoActivity;

import java.io.File;
import java.util.Date;

/**
 * 选择图片对话框
 */
public class ChooseImage {
	// 图片名称
	private String localTempImageFileName = "";
	private FileUtils fileUtils = null;
	/**
	 * Absolute path of the last camera output file, set in toCamear before the camera starts; it
	 * stays empty until a capture has been started.
	 */
	public String IMGABSPATH = "";
	private Context context = null;

	public ChooseImage(Context context) {
		fileUtils = new FileUtils(context);
		this.context = context;
	}

	public void showChooseImage() {
		ActionSheetDialog dialog = new ActionSheetDialog(context).builder().setTitle("请选择上传头像方式");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.addSheetItem("从相册选取", SheetItemColor.Black, new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				toGetFromPhoneSys();
			}
		});
		dialog.addSheetItem("拍照获取", SheetItemColor.Black, new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				toCamear();
			}
		});
		dialog.show();
	}

	/**
	 * Differs from showChooseImage only in its title and in the gallery item, which opens
	 * SelectPhotoActivity with request 8 instead of the system picker with request 5.
	 */
	public void showChooseMImage() {
		ActionSheetDialog dialog = new ActionSheetDialog(context).builder().setTitle("请选择上传图片方式");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.addSheetItem("从手机相册获取", SheetItemColor.Black, new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				toGetFromPhone();
			}
		});
		dialog.addSheetItem("拍照获取", SheetItemColor.Black, new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				toCamear();
			}
		});
		dialog.show();
	}



	/**
	 * 从系统相册获取照片
	 */
	public void toGetFromPhoneSys() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		/* 利用Intent打开相册程序 */
		((Activity) context).startActivityForResult(intent, 5);
	}


	/**
	 * 从自定义相册获取照片
	 */
	public void toGetFromPhone() {
		Intent intent = new Intent(context, SelectPhotoActivity.class);
		((Activity) context).startActivityForResult(intent, 8);
	}

	/**
	 * 使用相机拍照
	 */
	public void toCamear() {
		String SDState = Environment.getExternalStorageState();
		// Without mounted external storage nothing starts, and IMGABSPATH keeps its previous
		// value.
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				// The name is the current time in milliseconds plus .jpg, e.g. a value of 1234
				// gives 1234.jpg.
				localTempImageFileName = String.valueOf((new Date()).getTime()) + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File photo = new File(fileUtils.getCarmerFilePath(), localTempImageFileName);
				IMGABSPATH = photo.getAbsolutePath();
				Uri u = Uri.fromFile(photo);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				((Activity) context).startActivityForResult(intent, 6);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

	}
}
