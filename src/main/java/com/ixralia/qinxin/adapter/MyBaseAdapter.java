/*
 * Holds the row beans for the app's list adapters and answers count, item and id from that list.
 * Subclasses only supply getView, building their rows with mInflater.
 */
package com.ixralia.qinxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters: the context, the rows' beans and an inflater. A row's id is its
 * position, so a click handler reads beans.get((int) id); header and footer rows report -1.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected ArrayList<T> beans;
	protected LayoutInflater mInflater;

	/**
	 * beans must not be null, since getCount calls size() on it. The list is kept by reference, so
	 * changes to it show after notifyDataSetChanged.
	 */
	public MyBaseAdapter(Context context, ArrayList<T> beans) {
		this.context = context;
		this.beans = beans;
		this.mInflater = LayoutInflater.from(context);
	}

	/** Replaces the rows; the caller calls notifyDataSetChanged. */
	public void setData(ArrayList<T> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
