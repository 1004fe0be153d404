/*
 * Binds a list of received gifts, where type "1" is a rose and anything else shows a heart. Each
 * row shows the sender's name and avatar, a relative time, the gift icon with a rose count for
 * roses, an optional message, and for imgtype "1" (picture) or "2" (voice) the first attached
 * image, with the lv_imgbt overlay for voice. Visibility is set in the branches because row views
 * are reused.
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
import com.ixralia.qinxin.bean.DianZhanBean;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.util.DateUtil;
import com.ixralia.qinxin.util.FuzzyDateTimeFormatter;

import java.util.ArrayList;

public class DianZhanListAdapter extends MyBaseAdapter<DianZhanBean> {
	/**
	 * options is used for the attached picture and options2, with the default head icon, for the
	 * sender's avatar.
	 */
	private DisplayImageOptions options = Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_img,
			R.drawable.default_img, R.drawable.default_img, false);
	private DisplayImageOptions options2 = Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_headicon,
			R.drawable.default_headicon, R.drawable.default_headicon, true);
	public DianZhanListAdapter(Context context, ArrayList<DianZhanBean> beans) {		super(context, beans);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dianzhanlist_item, parent,
					false);
		}
		ImageView img = ViewHolder.get(convertView, R.id.mes_img);
		ImageView img2 = ViewHolder.get(convertView, R.id.mes_img2);
		ImageView lv_imgbt = ViewHolder.get(convertView, R.id.lv_imgbt);
		ImageView qx_type = ViewHolder.get(convertView, R.id.qx_type);
		TextView qx_name = ViewHolder.get(convertView, R.id.qx_name);
		TextView qx_content = ViewHolder.get(convertView, R.id.qx_content);
		TextView qx_time = ViewHolder.get(convertView, R.id.qx_time);
		TextView qx_roseNum = ViewHolder.get(convertView, R.id.qx_roseNum);
		// The stored time string is parsed by DateUtil.timestr2Date and then turned into relative
		// text by FuzzyDateTimeFormatter.
		qx_time.setText( FuzzyDateTimeFormatter.getTimeAgo(context,
				DateUtil.timestr2Date(beans.get(position).getTime())));
		//1.玫瑰,2,爱心
		if(beans.get(position).getType().equals("1")){
			qx_type.setImageResource(R.drawable.huaicon2);
			qx_roseNum.setVisibility(View.VISIBLE);
			// The rose count is prefixed with "x", so a count of 3 shows as "x3". For hearts the
			// count view is hidden.
			qx_roseNum.setText("x"+beans.get(position).getRoseNum());
		}else{
			qx_roseNum.setVisibility(View.GONE);
			qx_type.setImageResource(R.drawable.heart2);
		}
		// A message that is empty or only spaces after trimming hides the content view. Other
		// messages are shown as stored, without trimming.
		if(!beans.get(position).getMessage().trim().equals("")){
			qx_content.setText(beans.get(position).getMessage());
			qx_content.setVisibility(View.VISIBLE);
		}else{
			qx_content.setVisibility(View.GONE);
		}
		//0没有，1图片,2语音
		if(beans.get(position).getImgtype().equals("1")){
			// For a picture entry img2 is made visible, but an image is loaded into it only when
			// the entry has at least one picture.
			img2.setVisibility(View.VISIBLE);
			if(beans.get(position).getImgs().size()>0){
				beans.get(position).getImgs().get(0).getImgurl();
				ImageLoader.getInstance().displayImage(beans.get(position).getImgs().get(0).getImgurl(),  img2,
						options);
			}
			lv_imgbt.setVisibility(View.GONE);
			
		}else if(beans.get(position).getImgtype().equals("2")){
			// For a voice entry the first picture is loaded into img2, and the overlay is shown in
			// the same branch.
			img2.setVisibility(View.VISIBLE);
			if(beans.get(position).getImgs().size()>0){
				beans.get(position).getImgs().get(0).getImgurl();
				ImageLoader.getInstance().displayImage(beans.get(position).getImgs().get(0).getImgurl(),  img2,
						options);
			lv_imgbt.setVisibility(View.VISIBLE);}
		}else{
			lv_imgbt.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
		}
		qx_name.setText(beans.get(position).getUserBean().getUsername());
		ImageLoader.getInstance().displayImage(beans.get(position).getUserBean().getUserimg(), img,options2);
		return convertView;
	}
}
