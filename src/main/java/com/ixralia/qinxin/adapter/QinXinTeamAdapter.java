/*
 * Renders QinXinTeamBean messages as two-sided rows. getType chooses between the qinxinteam_left
 * and qinxinteam_right layouts, and content and time are copied as text. "right" rows show the
 * signed-in user's avatar from SzApplication, and all others show the bundled callicon. Every call
 * inflates a fresh view and ignores convertView, so a row never inherits the other side's layout.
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
import com.ixralia.qinxin.bean.QinXinTeamBean;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.SzApplication;

import java.util.ArrayList;

public class QinXinTeamAdapter extends MyBaseAdapter<QinXinTeamBean> {
	private DisplayImageOptions options;

	public QinXinTeamAdapter(Context context, ArrayList<QinXinTeamBean> beans) {
		super(context, beans);
		options = Constant_DisPlayImageOptions.getDefaultOption(
				R.drawable.default_headicon, R.drawable.default_headicon,
				R.drawable.default_headicon, true);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Only an exact "left" selects the left layout, and any other value gets the right layout.
		// The avatar test below checks for "right" instead, so a type such as "center" gets
		// qinxinteam_right with callicon.
		if (beans.get(position).getType().equals("left")) {
			view = mInflater.inflate(R.layout.qinxinteam_left, parent, false);
		} else {
			view = mInflater.inflate(R.layout.qinxinteam_right, parent, false);
		}
		ImageView item_img = (ImageView) ViewHolder.get(view, R.id.item_img);
		TextView item_content = (TextView) ViewHolder.get(view,R.id.item_content);
		TextView item_time = (TextView) ViewHolder.get(view, R.id.item_time);
		item_content.setText(beans.get(position).getContent());
		item_time.setText(beans.get(position).getTime());
		if (beans.get(position).getType().equals("right")) {
			// The user bean is read from the application at bind time, so getUserBean must be
			// non-null whenever a "right" row is drawn.
			ImageLoader.getInstance().displayImage(SzApplication.getInstance().getUserBean().getUserimg(), item_img, options);
		} else {
			// team side uses a bundled drawable resource as its avatar
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.callicon, item_img, options);
		} 
		return view;
	}
}
