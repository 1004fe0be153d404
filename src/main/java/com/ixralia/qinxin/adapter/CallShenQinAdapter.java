/*
 * Binds users who sent applications into list rows. Each row shows the name, the application text,
 * an age tag coloured by sex, the avatar dimmed when the user is offline, and an accept label that
 * reads "已接受" when isReceive is true and "接受" otherwise. Tapping the label only passes the row
 * position to the registered OnReceivedListener; updating the bean and refreshing the list is up
 * to that listener. Row views are recycled, with children looked up through ViewHolder.get.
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

public class CallShenQinAdapter extends MyBaseAdapter<UserBean> {
	 
	private OnReceivedListener onReceivedListener = null;
	/**
	 * One options object serves every row and uses the default head icon for the loading, empty
	 * and failed states.
	 */
	private DisplayImageOptions options = Constant_DisPlayImageOptions.getDefaultOption(
			R.drawable.default_headicon, R.drawable.default_headicon,
			R.drawable.default_headicon, true);

	public CallShenQinAdapter(Context context, ArrayList<UserBean> beans) {
		super(context, beans);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.callshenqin_item, parent,
					false);
		}
		final ImageView img = ViewHolder.get(convertView, R.id.mes_img);
		TextView name = ViewHolder.get(convertView, R.id.mes_name);
		final TextView mes_jieshou = ViewHolder.get(convertView, R.id.mes_jieshou);
		TextView content = ViewHolder.get(convertView, R.id.mes_content);
		TextView age = ViewHolder.get(convertView, R.id.mes_age);

		name.setText(beans.get(position).getUsername());
		if (beans.get(position).isReceive()) {
			mes_jieshou.setText("已接受");
		} else {
			mes_jieshou.setText("接受");
		}
		// The click listener is set again on each bind, so a recycled row reports its current
		// position. With no listener registered the tap does nothing.
		mes_jieshou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onReceivedListener!=null){
					onReceivedListener.getItemPosition(position);
				}
			}
		});
		content.setText(beans.get(position).getApplyStr());
		age.setText(beans.get(position).getUserage());
		// Sex "0" gets the red background and female icon, and any other value gets blue and male.
		// Both branches set the drawables so a reused row does not keep another user's icon.
		if(beans.get(position).getUsersex().equals("0")){
			age.setBackgroundResource(R.drawable.button_redbg);
			age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_nvicon, 0, 0, 0);
		}else{
			age.setBackgroundResource(R.drawable.button_bulebg);
			age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_nanicon, 0, 0, 0);
		}
		// Only isOnline "0" dims the avatar to 60% opacity. Alpha is set in both branches because
		// a recycled view keeps its last alpha.
		if (!beans.get(position).getIsOnline().equals("0")) {
			img.setAlpha(1.0f);
		} else {
			img.setAlpha(0.6f);
		}
		// PersonIcon
		ImageLoader.getInstance().displayImage(beans.get(position).getUserimg(),
				img,options);
		return convertView;
	}

	public void setOnReceivedListener(OnReceivedListener onReceivedListener) {
		this.onReceivedListener = onReceivedListener;
	}

	public interface OnReceivedListener {
		public void getItemPosition(int position);
	}
}
