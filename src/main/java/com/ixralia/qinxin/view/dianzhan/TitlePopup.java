/*
 * A popup whose layout has three fixed label slots, filled in order by addAction; slots left empty
 * stay hidden. The item list and the views share indexes, so position i in a click, an update or
 * an addAction always means the same slot.
 */
package com.ixralia.qinxin.view.dianzhan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixralia.qinxin.R;

import java.util.ArrayList;

/**
 * Popup beside a post's button with up to three actions (views popu_praise, popu_comment,
 * popu_push, in add order). A tap runs the listener with the action and its index from 0, then
 * closes the popup.
 */
public class TitlePopup extends PopupWindow {
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private TextView[] itemViews = new TextView[3];
	private OnItemOnClickListener itemOnClickListener;

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	@SuppressLint("InflateParams")
	public TitlePopup(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.comment_popu, null), width, height);
		// Being focusable and outside-touchable lets a touch outside the popup, or the back key,
		// close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] ids = { R.id.popu_praise, R.id.popu_comment, R.id.popu_push };
		for (int i = 0; i < ids.length; i++) {
			// Copied into a final local for the click handler; unfilled slots are GONE, so a
			// tapped index always has an item.
			final int position = i;
			itemViews[i] = (TextView) getContentView().findViewById(ids[i]);
			itemViews[i].setVisibility(View.GONE);
			itemViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemOnClickListener != null) {
						itemOnClickListener.onItemClick(actionItems.get(position), position);
					}
					// The popup closes even when no listener is set.
					dismiss();
				}
			});
		}
	}

	public void addAction(ActionItem action) {
		// The slot is chosen before the add, so the first action fills slot 0; a fourth call goes
		// past the three-slot array and throws.
		TextView view = itemViews[actionItems.size()];
		actionItems.add(action);
		view.setText(action.mTitle);
		view.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
		view.setVisibility(View.VISIBLE);
	}

	/** Shows the popup to the left of the anchor, centred on it vertically. */
	public void show(View anchor) {
		// An x offset of minus the width puts the popup's right edge on the anchor's left. The
		// drop-down places its top at the anchor's bottom, so lifting it by (anchor + popup) / 2
		// centres the two: an anchor of 40 and a popup of 60 give -50, putting the top 10 above
		// the anchor.
		showAsDropDown(anchor, -getWidth(), -(anchor.getHeight() + getHeight()) / 2);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		itemOnClickListener = listener;
	}

	public void updateTextFromPositon(int position, String text) {
		// The item is changed too, so later clicks pass the new title.
		actionItems.get(position).mTitle = text;
		itemViews[position].setText(text);
	}
}
