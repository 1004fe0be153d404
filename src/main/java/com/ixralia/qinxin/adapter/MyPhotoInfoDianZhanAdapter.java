/*
 * Shows each UserBean as its avatar loaded through ImageLoader into qx_img, plus a qx_rosenum
 * badge that appears only when getRoseNum is non-empty. The options are built once in the
 * constructor and shared by every row.
 */
package com.ixralia.qinxin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;

import java.util.ArrayList;

public class MyPhotoInfoDianZhanAdapter extends MyBaseAdapter<UserBean> {
	private DisplayImageOptions options;

	public MyPhotoInfoDianZhanAdapter(Context context, ArrayList<UserBean> beans) {
		super(context, beans);
		// default_img fills all three drawable slots, with the last flag true, as in the avatar
		// adapters.
		options = Constant_DisPlayImageOptions.getDefaultOption(
				R.drawable.default_img, R.drawable.default_img,
				R.drawable.default_img, true);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_image, parent, false);
		ImageView img = (ImageView) ViewHolder.get(convertView, R.id.qx_img);
		TextView qx_rosenum = (TextView) ViewHolder.get(convertView,
				R.id.qx_rosenum);

		// A non-empty value is prefixed with "x", so "3" shows as "x3". An empty value hides the
		// badge, which also clears any visibility left by a recycled row. getRoseNum must not be
		// null.
		if (!beans.get(position).getRoseNum().isEmpty()) {
			qx_rosenum.setVisibility(View.VISIBLE);
			qx_rosenum.setText("x" + beans.get(position).getRoseNum());
		} else {
			qx_rosenum.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(beans.get(position).getUserimg(), img, options);
		return convertView;
	}
}
