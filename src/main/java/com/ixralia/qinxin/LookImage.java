/*
 * Shows one image full screen, zooming it out from the on-screen rectangle of the thumbnail that
 * opened it and back into that rectangle on close. The caller passes the image URL and the
 * thumbnail's position and size as extras, which seed SmoothImageView before the enter animation.
 * Tap and back both run the exit animation and finish when it reports completion. A long press
 * offers to save the image: a background thread copies the file out of ImageLoader's disk cache,
 * and a handler on the main thread reports the result.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.util.FileUtils;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.view.SmoothImageView;

import java.io.File;

public class LookImage extends BaseActivity {
	private int mLocationX;
	private int mLocationY;
	private int mWidth;
	private int mHeight;
	private SmoothImageView zoomImage = null;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		url = getIntent().getStringExtra("imageurl");

		// Each extra defaults to 0 when missing, which gives the animation a zero-size start
		// rectangle at the top-left corner.
		mLocationX = getIntent().getIntExtra("locationX", 0);
		mLocationY = getIntent().getIntExtra("locationY", 0);
		mWidth = getIntent().getIntExtra("width", 0);
		mHeight = getIntent().getIntExtra("height", 0);
		zoomImage = new SmoothImageView(ctx);
		// The original rectangle must be set before transformIn so the enter animation starts from
		// the thumbnail's place.
		zoomImage.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
		zoomImage.transformIn();
		zoomImage.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		zoomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(zoomImage);
		// Must be created before the long-press handler can run, as the save thread uses it.
		fileUtils = new FileUtils(ctx);
		ImageLoader.getInstance().displayImage(
				url,
				zoomImage,
				Constant_DisPlayImageOptions.getDefaultOption(
						R.drawable.ic_empty, R.drawable.ic_empty,
						R.drawable.ic_empty, false));
		// The finish listener is attached just before transformOut, so the activity closes only
		// after the exit animation reports mode 2.
		zoomImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomImage
						.setOnTransformListener(new SmoothImageView.TransformListener() {

							@Override
							public void onTransformComplete(int mode) {
								if (mode == 2) {
									finish();
								}
							}
						});
				zoomImage.transformOut();
			}
		});
		zoomImage.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new ActionSheetDialog(ctx).builder().setCancelable(false)
						.setCanceledOnTouchOutside(false).setTitle("更多")
						.addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Black,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// Reading the disk cache and copying the file happen off
										// the main thread; nothing is copied when the image is not
										// in the cache.
										new Thread(new Runnable() {
											@Override
											public void run() {
												File oldFile = ImageLoader
														.getInstance()
														.getDiskCache()
														.get(url);
												if (oldFile != null
														&& oldFile.exists()) {
													issavetype = fileUtils
															.copyFile(oldFile);
												}
												// Always posted, so a toast appears whether the copy
												// ran or not.
												handler.sendEmptyMessage(0);
											}
										}).start();
									}
								}).show();
				return true;
			}
		});
	}

	/**
	 * Written by the save thread and read by the handler on the main thread after message 0
	 * arrives.
	 */
	boolean issavetype = false;
	private FileUtils fileUtils = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (issavetype) {
					LogUtil.ToastShow(ctx, "保存在QinXinDownLoad文件夹中！");
				} else {
					LogUtil.ToastShow(ctx, "保存失败！");
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back does the same as a tap: animate back to the thumbnail, then finish on mode 2,
		// instead of closing at once.
		zoomImage.setOnTransformListener(new SmoothImageView.TransformListener() {
			@Override
			public void onTransformComplete(int mode) {
				if (mode == 2) {
					finish();
				}
			}
		});
		zoomImage.transformOut();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When finishing, the default window exit animation is turned off because SmoothImageView
		// has already animated the image out.
		if (isFinishing()) {
			overridePendingTransition(0, 0);
		}
	}

}
