/*
 * Renders a timeline of MyPhotosItemBean entries in myphoto_item rows. Each row first picks its
 * date header by comparing its own getTimeDir with the previous bean's, so a header appears only
 * where the value changes. It then fills either a text-only body (type "0") or a picture body
 * showing the first image, an image count and the lv_imgbt icon for type "2". getView reads the
 * bean at position-1, so the order of the list decides which rows get headers. setImage inflates
 * one of four multi-image layouts and appends it to a container.
 */
package com.ixralia.qinxin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.ImgBean;
import com.ixralia.qinxin.bean.MyPhotosItemBean;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.util.DateUtil;

import java.util.ArrayList;

public class MyPhotoAdapter extends MyBaseAdapter<MyPhotosItemBean> {
	private DisplayImageOptions options;
	/**
	 * Holds the previous bean's getTimeDir for the current getView call only. It is reassigned
	 * before each use, so no value carries from one row to the next.
	 */
	private int fabiaotime = -1;
	/**
	 * Set by the constructor. Its only effect is whether row 0 may get the "今天" header.
	 */
	private boolean isself=true;

	public MyPhotoAdapter(Context context, ArrayList<MyPhotosItemBean> beans,boolean isself) {
		super(context, beans);
		// This uses the five-argument getDefaultOption with both trailing flags false, unlike the
		// four-argument calls in the other adapters.
		options = Constant_DisPlayImageOptions.getDefaultOption(
				R.drawable.default_img, R.drawable.default_img,
				R.drawable.default_img, false, false);
		this.isself=isself;
		
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.myphoto_item, parent,false);
		TextView time_day = (TextView) ViewHolder.get(convertView, R.id.pic_tx1);
		TextView time_month = (TextView) ViewHolder.get(convertView, R.id.pic_tx2);
		TextView today = (TextView) ViewHolder.get(convertView, R.id.pic_tx3);
		
		// getTime is turned into a date string once. The day and month header texts are then cut
		// from that string by DateUtil.
		String time = DateUtil.longToString(beans.get(position).getTime());
		TextView layoutjiange=(TextView) ViewHolder.get(convertView, R.id.layoutjiange);
		int dats = beans.get(position).getTimeDir();
		// Row 0 compares against -1, which differs from any getTimeDir of 0 or more, so the first
		// row always counts as starting a group.
		if(position>0){
			fabiaotime = beans.get(position-1).getTimeDir();
		}else{
			fabiaotime=-1;
		}
		
		// Trace with isself true and getTimeDir values [0,0,1,3,3]. Row 0 (0 vs -1) fails the
		// first two tests and the third because it is position 0, so it gets no header. Row 1 (0
		// vs 0) also gets none. Row 2 (1 vs 0) shows "昨天". Row 3 (3 vs 1) shows day and month. Row
		// 4 (3 vs 3) gets none.
		if(dats>1&&fabiaotime!=dats){
			today.setVisibility(View.GONE);
			time_day.setText(DateUtil.getDayFromDateStr(time));
			time_month.setText(DateUtil.getMonthFromDateStr2(time));
			time_day.setVisibility(View.VISIBLE);
			time_month.setVisibility(View.VISIBLE);
			layoutjiange.setVisibility(View.VISIBLE);
		}else if(dats>0&&fabiaotime!=dats){
			today.setVisibility(View.VISIBLE);
			today.setText("昨天");
			time_day.setVisibility(View.GONE);
			time_month.setVisibility(View.GONE);
			layoutjiange.setVisibility(View.VISIBLE);
		}else if(fabiaotime!=dats&&(position!=0||!isself)){
			today.setVisibility(View.VISIBLE);
			today.setText("今天");
			time_day.setVisibility(View.GONE);
			time_month.setVisibility(View.GONE);
			layoutjiange.setVisibility(View.VISIBLE);
		}else{
			// today is made INVISIBLE rather than GONE, so it keeps its space, while the other
			// header views and layoutjiange collapse.
			today.setVisibility(View.INVISIBLE);
			time_day.setVisibility(View.GONE);
			time_month.setVisibility(View.GONE);
			layoutjiange.setVisibility(View.GONE);
		}
		
		
		LinearLayout layout = (LinearLayout) ViewHolder.get(convertView,
				R.id.lv_imgcontent);
		ImageView lv_imagess=(ImageView) ViewHolder.get(convertView,
				R.id.lv_imagess);
		ImageView lv_imgbt=(ImageView) ViewHolder.get(convertView,
				R.id.lv_imgbt);
		LinearLayout photo_imgg=(LinearLayout) ViewHolder.get(convertView,
				R.id.photo_imgg);
		TextView title=(TextView) ViewHolder.get(convertView,
				R.id.lv_title);
		TextView info=(TextView) ViewHolder.get(convertView,
				R.id.lv_info);
		TextView num=(TextView) ViewHolder.get(convertView,
				R.id.lv_imgnum);
		String type=beans.get(position).getType();
		// getImgs must not be null. The count decides the badge here and guards the first-image
		// load below.
		int size=beans.get(position).getImgs().size();
		// The count label appears only for two or more images, for example 3 gives "共3张".
		if(size>1){
			num.setText("共"+size+"张");
			num.setVisibility(View.VISIBLE);
		}else{
			num.setVisibility(View.GONE);
		}
		
		// For type "0" the picture block is hidden, and the title is shown only when getTitle is
		// non-empty. getTitle must not be null.
		if(type.equals("0")){
			photo_imgg.setVisibility(View.GONE);
			if(beans.get(position).getTitle().isEmpty()){
				title.setVisibility(View.GONE);
			}else{
				title.setVisibility(View.VISIBLE);
				title.setText(beans.get(position).getTitle());
			}
			
		}else {
			// For any other type the info text and picture block are shown and the title is
			// hidden.
			photo_imgg.setVisibility(View.VISIBLE);
			info.setText(beans.get(position).getInfo());
			title.setVisibility(View.GONE);
			// Only the first image is displayed whatever the count. lv_imgbt becomes visible only
			// for type "2".
			if(size>0){
				ImageLoader.getInstance().displayImage(beans.get(position).getImgs().get(0).getImgurl(),lv_imagess, options);
				if(type.equals("2")){
					lv_imgbt.setVisibility(View.VISIBLE);
				}else{
					lv_imgbt.setVisibility(View.GONE);
				}
				
			}
			
		}
		return convertView;
	}
	
	

	/**
	 * Inflates one layout chosen by the local size (item_imagefor1 to item_imagefor4). It loads
	 * URLs from the bean's image list into that layout's views and appends the result to
	 * imgcontent. Values outside 1 to 4 fall to default and add nothing.
	 */
	private void setImage(final int position, LinearLayout imgcontent,String type) {
		View view;
		int size=1;
		switch (size) {
		case 1:
			// The view is inflated with a null root, so it has no parent until addView. Each call
			// adds a new child to imgcontent and removes none.
			view = mInflater.inflate(R.layout.item_imagefor1, null, false);
			ImageView image1 = (ImageView) ViewHolder.get(view,R.id.lv_img);
			ImageView lv_imgbt=(ImageView) ViewHolder.get(view,R.id.lv_imgbt);
			ImageLoader.getInstance().displayImage(beans.get(position).getImgs().get(0).getImgurl(),image1, options);
			if(type.equals("2")){
				lv_imgbt.setVisibility(View.VISIBLE);
			}else{
				lv_imgbt.setVisibility(View.GONE);
			}
			
			imgcontent.addView(view);
			break;
		case 2:
			view = mInflater.inflate(R.layout.item_imagefor2, null, false);
			ImageView image2_1 = (ImageView) ViewHolder.get(view,R.id.lv_img2_1);
			ImageView image2_2 = (ImageView) ViewHolder.get(view,R.id.lv_img2_2);
			
			ImageLoader.getInstance().displayImage(
					beans.get(position).getImgs()
							.get(0).getImgurl(),
							image2_1, options);
			ImageLoader.getInstance().displayImage(
					beans.get(position).getImgs()
							.get(1).getImgurl(),
							image2_2, options);
			imgcontent.addView(view);
			break;
		case 3:
			view = mInflater.inflate(R.layout.item_imagefor3, null, false);
			ImageView image3_1 = (ImageView) ViewHolder.get(view,R.id.lv_img3_1);
			ImageView image3_2 = (ImageView) ViewHolder.get(view,R.id.lv_img3_2);
			ImageView image3_3 = (ImageView) ViewHolder.get(view,R.id.lv_img3_3);
			
			ImageLoader.getInstance().displayImage(
					beans.get(position)
							.getImgs().get(0)
							.getImgurl(),
					image3_1, options);
			ImageLoader.getInstance().displayImage(
					beans.get(position)
							.getImgs().get(1)
							.getImgurl(),
					image3_2, options);
			ImageLoader.getInstance().displayImage(
					beans.get(position)
							.getImgs().get(2)
							.getImgurl(),
					image3_3, options);
			
			imgcontent.addView(view);
			break;
		case 4:
			view = mInflater.inflate(R.layout.item_imagefor4, null, false);
			ImageView image4_1 = (ImageView) ViewHolder.get(view,R.id.lv_img4_1);
			ImageView image4_2 = (ImageView) ViewHolder.get(view,R.id.lv_img4_2);
			ImageView image4_3 = (ImageView) ViewHolder.get(view,R.id.lv_img4_3);
			ImageView image4_4 = (ImageView) ViewHolder.get(view,R.id.lv_img4_4);
			
			ImageLoader.getInstance().displayImage(
					beans.get(position)
							.getImgs().get(0)
							.getImgurl(),
					image4_1, options);
			ImageLoader.getInstance().displayImage(
					beans.get(position)
							.getImgs().get(1)
							.getImgurl(),
					image4_2, options);
			ImageLoader.getInstance().displayImage(
					beans.get(position)
							.getImgs().get(2)
							.getImgurl(),
					image4_3, options);
			ImageLoader.getInstance().displayImage(
					beans.get(position)
							.getImgs().get(2)
							.getImgurl(),
					image4_4, options);
			
			
			imgcontent.addView(view);
			break;
		default:
			break;
		}
	}

}
