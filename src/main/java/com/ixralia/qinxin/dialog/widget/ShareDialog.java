/*
 * Share sheet offering five targets and a cancel row. builder() inflates view_sharesheet, creates
 * the Dialog at full screen width and pins it to the bottom of the window. The setX methods then
 * attach the caller's handlers, and show() displays the sheet. builder() must run before any
 * setter or show(), because they use the views and dialog it creates. A target with no listener
 * attached does nothing when tapped, and cancel only dismisses.
 */
package com.ixralia.qinxin.dialog.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.util.DensityUtil;

public class ShareDialog {

	private Context context;
	private Dialog dialog;
	private TextView item_WechatMoments;
	private TextView item_QZone;
	private TextView item_SinaWeibo;
	private TextView item_Wechat;
	private TextView item_QQ;
	private TextView txt_cancel;
	private LinearLayout item_lay2;

	/**
	 * These fields stay null until builder() looks them up in the inflated sheet.
	 */
	public ShareDialog(Context context) {
		this.context = context;
		item_WechatMoments = null;
		item_QZone = null;
		item_SinaWeibo = null;
		item_Wechat = null;
		item_QQ = null;
		txt_cancel = null;
	}

	@SuppressLint("InflateParams")
	public ShareDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_sharesheet, null);

		// 获取自定义Dialog布局中的控件
		item_lay2 = (LinearLayout) view.findViewById(R.id.item_lay2);
		item_WechatMoments = (TextView) view.findViewById(R.id.item_WechatMoments);
		item_QZone = (TextView) view.findViewById(R.id.item_QZone);
		item_SinaWeibo = (TextView) view.findViewById(R.id.item_SinaWeibo);
		item_Wechat = (TextView) view.findViewById(R.id.item_Wechat);
		item_QQ = (TextView) view.findViewById(R.id.item_QQ);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);

		dialog.setContentView(view);
		// Touches outside the sheet are ignored, while the back key still closes it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		// 调整dialog背景大小
		view.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.getScreenWidth((Activity) context) * 1,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = dialog.getWindow();
		// Bottom gravity with both offsets set to zero places the sheet flush against the bottom
		// edge, centred horizontally.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;// 新位置X坐标
		lp.y = 0;// 新位置Y坐标
		dialogWindow.setAttributes(lp);

		// Cancel closes the sheet without calling any caller listener.
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return this;
	}

	public ShareDialog setWechatMoments(final View.OnClickListener listener) {
		item_WechatMoments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs first and the dialog is dismissed after it returns, the same
				// order every target in this class uses.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public ShareDialog setQZone(final View.OnClickListener listener) {
		item_QZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public ShareDialog setSinaWeibo(final View.OnClickListener listener) {
		item_SinaWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public ShareDialog setWechat(final View.OnClickListener listener) {
		item_Wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public ShareDialog setQQ(final View.OnClickListener listener) {
		item_QQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Hides the whole item_lay2 container along with whatever share targets the layout places
	 * inside it. GONE also frees the space it took.
	 */
	public ShareDialog setTtem_lay2Gone() {
		item_lay2.setVisibility(View.GONE);
		return this;
	}

	/**
	 * Shows whatever was configured, and fails if builder() has not created the dialog.
	 */
	public void show() {
		dialog.show();
	}
}
