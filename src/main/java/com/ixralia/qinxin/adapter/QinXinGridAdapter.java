/*
 * Fills a grid from ImgBean items: each getView reuses or inflates qinxinquan_item_griditem and
 * loads the bean's getImgurl into iv_user_img through ImageLoader. The options are built once in
 * the constructor.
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
import com.ixralia.qinxin.bean.ImgBean;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;

import java.util.ArrayList;

public class QinXinGridAdapter extends MyBaseAdapter<ImgBean> {
	private DisplayImageOptions options;

	public QinXinGridAdapter(Context context, ArrayList<ImgBean> beans) {
		super(context, beans);
		// default_img fills all three drawable slots, and the last flag is false.
		options = Constant_DisPlayImageOptions.getDefaultOption(
				R.drawable.default_img, R.drawable.default_img,
				R.drawable.default_img, false);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the image URL changes per cell, so a recycled view needs nothing reset.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.qinxinquan_item_griditem,
					parent, false);
		ImageView img = (ImageView) ViewHolder.get(convertView,R.id.iv_user_img);
		ImageLoader.getInstance().displayImage(beans.get(position).getImgurl(), img, options);
		return convertView;
	}
}
