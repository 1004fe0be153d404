/*
 * Binds candidate places for a post's location into rows showing each place's title and address.
 * The tick view is visible only for beans whose isIsselect is true. Because selection lives in the
 * beans, code that changes it has to refresh the adapter to move the tick.
 */
package com.ixralia.qinxin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.Pois;

import java.util.ArrayList;

public class FaShuoWeiZhiAdapter extends MyBaseAdapter<Pois> {
 

	public FaShuoWeiZhiAdapter(Context context, ArrayList<Pois> beans) {
		super(context, beans);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fashuoshuoweizhi_item, parent,
					false);
		}
		TextView  text_title = ViewHolder.get(convertView, R.id.text_title);
		ImageView   text_select = ViewHolder.get(convertView, R.id.text_select);
		TextView   text_address = ViewHolder.get(convertView, R.id.text_address);
		text_title.setText(beans.get(position).getTitle());
		// Both branches set the tick's visibility so that a recycled row does not keep the tick
		// from the place it showed before.
		if(beans.get(position).isIsselect()){
			text_select.setVisibility(View.VISIBLE);
		}else{
			text_select.setVisibility(View.GONE);
		}
	 
		text_address.setText(beans.get(position).getAddress());
		return convertView;
	}

}
