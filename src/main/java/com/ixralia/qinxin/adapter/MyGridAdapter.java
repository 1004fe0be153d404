/*
 * Fills a grid whose items are plain image URL strings: each getView reuses or inflates
 * mygrid_item and passes the string at that position to ImageLoader for item_img, using options
 * built once in the constructor.
 */
package com.ixralia.qinxin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;

import java.util.ArrayList;

public class MyGridAdapter extends MyBaseAdapter<String> {
	private DisplayImageOptions options;

	public MyGridAdapter(Context context, ArrayList<String> beans) {
		super(context, beans);
		// default_img fills all three drawable slots; the last flag is false here, while the
		// avatar adapters pass true.
		options = Constant_DisPlayImageOptions.getDefaultOption(
				R.drawable.default_img, R.drawable.default_img,
				R.drawable.default_img, false);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the image is set per row, so a recycled cell needs nothing reset.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.mygrid_item, parent,false);
		ImageView img = (ImageView) ViewHolder.get(convertView, R.id.item_img);
		ImageLoader.getInstance().displayImage(beans.get(position), img, options);
		return convertView;
	}
}
