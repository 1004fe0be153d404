/*
 * One popup entry's label and icon, with the icon loaded from a resource id when the item is
 * built; the fields are public, so the label can be changed later.
 */
package com.ixralia.qinxin.view.dianzhan;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a TitlePopup: a label and its icon.
 */
public class ActionItem {
	public CharSequence mTitle;
	public Drawable mDrawable;

	public ActionItem(Context context, String title, int drawableRes) {
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableRes);
	}
}
