/*
 * Caches a list row's child views in a SparseArray stored as the row's tag, so each id is searched
 * once per row and then read from the cache.
 */
package com.ixralia.qinxin.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a view inside a list row once, and keeps it in the row's tag for the next getView.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View row, int id) {
		// The row's tag must be unset or this cache; any other tag object makes the cast fail.
		SparseArray<View> views = (SparseArray<View>) row.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			row.setTag(views);
		}
		View view = views.get(id);
		// A missing child is stored as null, so it is searched for again on every call.
		if (view == null) {
			view = row.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}
}
