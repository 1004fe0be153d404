/*
 * Builds a bottom action sheet in stages. builder() inflates the layout, wires Cancel and creates
 * the Dialog. The setters then adjust that dialog or queue items, and show() turns the queued
 * items into rows and displays the sheet. Items stay in sheetItemList across shows, and each show
 * clears the rows and rebuilds them, so a second show gives the same rows plus any added since.
 * Every tap, on an item or on Cancel, runs its listener first and then dismisses the sheet.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.util.DensityUtil;

import java.util.ArrayList;

/**
 * Bottom sheet with a list of items and a cancel row. builder() must come before any setter or
 * show(). The items are laid out by show(), in the order they were added.
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;
	private View.OnClickListener cancelListener;
	/**
	 * Kept after show, so an item added later appears on the next show, not on the sheet already
	 * visible.
	 */
	private ArrayList<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	public ActionSheetDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);

		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		// Cancel runs the cancel listener, if one is set, then closes the sheet.
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				// Dismisses even when no cancel listener is set.
				dialog.dismiss();
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// The context must be an Activity, since it is cast to one here. The sheet takes the full
		// screen width and its own content height.
		view.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.getScreenWidth((Activity) context),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = dialog.getWindow();
		// LEFT with BOTTOM pins the full-width sheet to the bottom edge of the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// The title row stays hidden unless a title is set.
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * Lays out the items and shows the sheet. A tap on an item runs its listener with the item's
	 * index (0 for the first added), then closes the sheet.
	 */
	public void show() {
		// Clears the rows from an earlier show so that items are not doubled.
		lLayout_content.removeAllViews();
		for (int i = 0; i < sheetItemList.size(); i++) {
			// index and sheetItem are copied into finals so each row's listener keeps its own
			// position and item.
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i);
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 45)));
			textView.setTextColor(context.getResources().getColor(sheetItem.color.colorRes));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null item listener is allowed; the tap then only closes the sheet.
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(index);
					}
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView);
		}
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		/**
		 * Each constant carries the colour resource used for an item's text.
		 */
		Black(R.color.black), Red(R.color.actionsheet_red);

		private final int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}
}
