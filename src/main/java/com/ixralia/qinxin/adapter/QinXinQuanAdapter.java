/*
 * Binds each post of a feed list into a recycled row: author avatar, name or remark, relative
 * time, location, text, one kind of media (an image grid, a single scaled image, or an inline
 * video), the names of likers and flower givers as tappable links, and the comment list. Taps on
 * the avatar, location, images and names open other activities through Intents. Delete taps and
 * popup actions are handed to listeners set through the two setters. A like toggle edits the
 * bean's prised flag and heart list in place and then calls notifyDataSetChanged, so the row is
 * redrawn from the bean. Inline video state also lives on the bean, in its isVideoPlay flag.
 */
package com.ixralia.qinxin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.FullVideoPlay;
import com.ixralia.qinxin.MyPhoto;
import com.ixralia.qinxin.PersonDetalInfo;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.ShowLocation;
import com.ixralia.qinxin.ViewPagerExampleActivity;
import com.ixralia.qinxin.bean.ImgBean;
import com.ixralia.qinxin.bean.QinXinQuanBean;
import com.ixralia.qinxin.bean.QinXinQuanPinLun;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.util.DateUtil;
import com.ixralia.qinxin.util.DensityUtil;
import com.ixralia.qinxin.util.FuzzyDateTimeFormatter;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.view.MyGridView;
import com.ixralia.qinxin.view.dianzhan.ActionItem;
import com.ixralia.qinxin.view.dianzhan.TitlePopup;

import java.util.ArrayList;

//情信圈列表
public class QinXinQuanAdapter extends MyBaseAdapter<QinXinQuanBean> {
	/**
	 * Set through setTitlePopupListener. While it is null, tapping the popup's second item still
	 * toggles the like locally, but no action is reported.
	 */
	private OnTitlePopupListener titlePopupListener = null;//弹窗点赞，送花，取消，转发监听
	/**
	 * Set through setOnDeldeItemListener. While it is null, the delete button does nothing.
	 */
	private OnDeldeItemListener itemListener = null;
	private DisplayImageOptions options = Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_img,
			R.drawable.default_img, R.drawable.default_img, true); // 圆角头像
	/**
	 * Differs from options only in its last argument. It is used for post images and video
	 * thumbnails, while options is used for avatars.
	 */
	private DisplayImageOptions options2 = Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_img,
			R.drawable.default_img, R.drawable.default_img, false); 

	/**
	 * The beans, context and mInflater used below are not declared in this class and come from
	 * MyBaseAdapter. Several click handlers cast context to Activity, so the context passed here
	 * must be an Activity.
	 */
	public QinXinQuanAdapter(Context context, ArrayList<QinXinQuanBean> beans) {
		super(context, beans);
	}

	/**
	 * Suppresses the lint warning for the comment rows, which are inflated with a null parent
	 * further down.
	 */
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so convertView may still show another post. Every branch below must
		// set each view's visibility and listeners again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.qinxinquan_item, parent, false);
		}
		final ImageView qx_img = (ImageView) ViewHolder.get(convertView, R.id.qx_img );// 头像
		ImageView qxsingleimage = ViewHolder.get(convertView, R.id.qxsingleimage);
		final VideoView qxsinglevideo = ViewHolder.get(convertView, R.id.videoview);
		final ImageView video_image = ViewHolder.get(convertView, R.id.video_image);
		final ImageView video_play_btn = ViewHolder.get(convertView, R.id.video_play_btn);
		final ProgressBar progressbar = ViewHolder.get(convertView, R.id.progressbar);
		RelativeLayout video_rel = ViewHolder.get(convertView, R.id.videoFrameLayout);
		TextView video_name_text = ViewHolder.get(convertView, R.id.video_name_text);
		ImageView qx_tozhan = ViewHolder.get(convertView, R.id.qx_tozhan);//点赞弹窗
		ImageView qx_heart = ViewHolder.get(convertView, R.id.qx_heart);//点赞图标
		TextView qx_name = ViewHolder.get(convertView, R.id.qx_name);//姓名
		TextView qx_share = ViewHolder.get(convertView, R.id.qx_share);
		TextView qx_content = ViewHolder.get(convertView, R.id.qx_content);//信息
		TextView qx_time = ViewHolder.get(convertView, R.id.qx_time);//时间
		TextView qx_del = ViewHolder.get(convertView, R.id.qx_del);//删除按钮
		TextView qx_location = ViewHolder.get(convertView, R.id.qx_location);//地图定位显示
		TextView qx_heartnames = ViewHolder.get(convertView, R.id.qx_heartnames);//点赞人的名字
		LinearLayout qx_dianzhan = ViewHolder.get(convertView, R.id.qx_dianzhan);//点赞整个布局
		TextView qx_rosenames = ViewHolder.get(convertView, R.id.qx_rosenames);//送花的名字，和送花多少支
		LinearLayout qx_rosell = ViewHolder.get(convertView, R.id.qx_rosell);//送花的整个布局

		LinearLayout qx_pinluns = ViewHolder.get(convertView, R.id.qx_pinluns);//评论的集合
		MyGridView noScrollgridview = ViewHolder.get(convertView, R.id.noScrollgridview);
        
		 // Only the signed-in user's own posts show a delete button. The current user's id must be
		 // non-null, or equals throws.
		 if(SzApplication.getInstance().getUserBean().getUserid().equals(beans.get(position).getUserid())){
			 qx_del.setVisibility(View.VISIBLE);
		 }else{
			 qx_del.setVisibility(View.GONE);
		 }

		//定位地址
		if (!beans.get(position).getLocation().isEmpty()) {
			qx_location.setText(beans.get(position).getLocation());
			qx_location.setVisibility(View.VISIBLE);
		} else {
			qx_location.setVisibility(View.GONE);
		}
		//点击地址跳转
		qx_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowLocation.class);
				intent.putExtra("backType", "情信圈");
				intent.putExtra("lat", beans.get(position).getUserBean().getUserLocationJing());
				intent.putExtra("lng", beans.get(position).getUserBean().getUserLocationWei());
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(0, 0);
			}
		});
		//点击删除
		qx_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the row position and post id are handed on. Removing the post from beans is
				// left to the listener.
				if(itemListener != null){
					itemListener.getItemPosition(position, beans.get(position).getId());
				}	
			}
		});

		//多图
		if (beans.get(position).getImgs().size() > 1) {
			noScrollgridview.setVisibility(View.VISIBLE);
			qxsingleimage.setVisibility(View.GONE);
			video_rel.setVisibility(View.GONE);
			// A new grid adapter is built on every bind, so the grid always shows this post's
			// images.
			QinXinGridAdapter adapter = new QinXinGridAdapter(context, beans.get(position).getImgs());
			noScrollgridview.setAdapter(adapter);
			noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int mposition, long id) {
					Intent intent = new Intent(context, ViewPagerExampleActivity.class);
					// The full url list is passed with the tapped index, so the viewer opens on
					// the image that was touched.
					intent.putExtra("strings", beans2ArrayList(beans.get(position).getImgs()));
					intent.putExtra("index", mposition);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(0, 0);
				}
			});
			
		} else if (beans.get(position).getImgs().size() == 1 && beans.get(position).getImgs().get(0).getType().equals("1")) {//单图
			qxsingleimage.setVisibility(View.VISIBLE);
			noScrollgridview.setVisibility(View.GONE);
			video_rel.setVisibility(View.GONE);
			try {
				// Sizes arrive as strings. If parsing fails, the picture keeps its own size, not the
				// params of a post shown before in a recycled row.
				float width = Float.parseFloat(beans.get(position).getImgs().get(0).getImgwidth());
				float height = Float.parseFloat(beans.get(position).getImgs().get(0).getImghigh());
				// The cases work like this. 300x1000 is kept as is, since the width is under 400
				// and the height is at most 1500. 1000x600 is wider than tall, so the width
				// becomes 500 and the height 300. 600x2000 is taller than 1500, so the height
				// becomes 800 and the width 240. 500x900 becomes 450x810.
				float juli = 400;
				if ((width < juli) && (height <= 1500)) {
					width = width;
					height = height;
				} else {
					if (width > height) {
						juli = 500;
						float bili = juli / width;
						width = juli;
						height = height * bili;
					} else {
						if (height > 1500) {
							juli = 800;
							float bili = juli / height;
							height = juli;
							width = width * bili;
						} else {
							juli = 450;
							float bili = juli / width;
							width = juli;
							height = height * bili;
						}
					}
				}
				// Both factors enlarge the result from the cases above, and the int cast
				// truncates. For example, 450x810 becomes 540x972 pixels.
				double heightzhan = 1.2;  // 宽高放大倍数
				double widthzhan = 1.2;
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int)(width * widthzhan),
						(int)(height * heightzhan));
				qxsingleimage.setLayoutParams(linearParams); // 使控件按照设置的大小显示
			} catch (Exception e) {
				e.printStackTrace();
				qxsingleimage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			ImageLoader.getInstance().displayImage(beans.get(position).getImgs().get(0).getImgurl(), qxsingleimage, options2);
			noScrollgridview.setVisibility(View.GONE);
			qxsingleimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ViewPagerExampleActivity.class);
					intent.putExtra("strings", beans2ArrayList(beans.get(position).getImgs()));
					// Index 0 is used because this branch holds exactly one image.
					intent.putExtra("index", 0);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(0, 0);
				}
			});
		} else if (beans.get(position).getImgs().size() == 1 && beans.get(position).getImgs().get(0).getType().equals("2")) {//视频
			qxsingleimage.setVisibility(View.GONE);
			noScrollgridview.setVisibility(View.GONE);
			video_rel.setVisibility(View.VISIBLE);
			
			// The bean's isVideoPlay flag decides how the row is drawn. The play button sets it
			// and rebinds; a bind that finds it true starts playVideo unless the row's video is
			// already playing, so a rebind (a like, a scroll) doesn't restart it.
			if(beans.get(position).isVideoPlay()){
				video_play_btn.setVisibility(View.GONE);
				if (!qxsinglevideo.isPlaying()) {
					progressbar.setVisibility(View.VISIBLE);
					String path = beans.get(position).getImgs().get(0).getImgurl();
					//播放视频
					playVideo( position,progressbar, video_play_btn, video_image, qxsinglevideo, path);
				}
				// This listener is attached only while the row is playing. It clears the flag and
				// rebinds, so the inline player drops back to its thumbnail, then opens the same
				// url in FullVideoPlay.
				video_name_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						beans.get(position).setVideoPlay(false);
						notifyDataSetChanged();
						Intent intent = new Intent(context, FullVideoPlay.class);
						intent.putExtra("strings", beans.get(position).getImgs().get(0).getImgurl());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(0, 0);
					}
				});
			}else{
				// The not-playing state shows the thumbnail and play button and hides the player
				// and progress bar.
				video_image.setVisibility(View.VISIBLE);
				video_play_btn.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				qxsinglevideo.setVisibility(View.GONE);
			}
			
			
			// The guard stops repeated taps from rebinding while the video is already flagged to
			// play.
			video_play_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!beans.get(position).isVideoPlay()){
						beans.get(position).setVideoPlay(true);
						notifyDataSetChanged();
					}
				}
			});
			// The thumbnail loads on every bind, even while playing. playVideo hides it when
			// playback starts.
			ImageLoader.getInstance().displayImage(beans.get(position).getImgs().get(0).getThumbPath(), video_image, options2);
				
		} else {
			qxsingleimage.setVisibility(View.GONE);
			noScrollgridview.setVisibility(View.GONE);
			video_rel.setVisibility(View.GONE);
		}

		//点赞的人的名字
		if (beans.get(position).getHeartpersons().size() > 0) {
			qx_dianzhan.setVisibility(View.VISIBLE);
			StringBuilder actionText = new StringBuilder();
			for (int i = 0; i < beans.get(position).getHeartpersons().size(); i++) {
				actionText.append("<a style=\"text-decoration:none;\" href='"+beans.get(position).getHeartpersons().get(i).getUserid()+"'>"
						+ beans.get(position).getHeartpersons().get(i).getUsername()+"</a>");
				if(i != beans.get(position).getHeartpersons().size() - 1){
					actionText.append(", ");
				}
			}
			// fromHtml turns each anchor into a URLSpan. LinkMovementMethod lets those spans
			// receive taps.
			qx_heartnames.setText(Html.fromHtml( actionText.toString()));
			qx_heartnames.setMovementMethod(LinkMovementMethod.getInstance());

			CharSequence text = qx_heartnames.getText();
			int ends = text.length();
			// The cast relies on the TextView holding Spannable text once a movement method has
			// been set.
			Spannable spannable = (Spannable) qx_heartnames.getText();
			URLSpan[] urlspan = spannable.getSpans(0, ends, URLSpan.class);
			SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
			// clearSpans drops every span copied from the text. Only the spans added in the loop
			// below remain.
			stylesBuilder.clearSpans();
			// Each URLSpan is replaced over the same range by a TextViewURLSpan that carries its
			// URL, which is the userid. A tap then runs TextViewURLSpan.onClick instead of opening
			// the href as a link.
			for (URLSpan url : urlspan) {
				TextViewURLSpan myURLSpan = new TextViewURLSpan(context, url.getURL());
				stylesBuilder.setSpan(myURLSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			qx_heartnames.setText(stylesBuilder);
		}else{
			qx_dianzhan.setVisibility(View.GONE);
		}
		
		//送花人的名字
		if (beans.get(position).getRosepersons().size() > 0) {
			qx_rosell.setVisibility(View.VISIBLE);
			StringBuilder actionText = new StringBuilder();
			for (int i = 0; i < beans.get(position).getRosepersons().size(); i++) {
				// Same as the liker list, but each link also ends with " x" and the rose count.
				// For example, user A with 3 roses reads "A x3".
				actionText.append("<a style=\"text-decoration:none;\" href='"
						+ beans.get(position).getRosepersons().get(i).getUserid() + "'>"
						+ beans.get(position).getRosepersons().get(i).getUsername() + "<font color='#333333'> x"
						+ beans.get(position).getRosepersons().get(i).getRoseNum() + "</font></a>");
				if (i != beans.get(position).getRosepersons().size() - 1) {
					actionText.append(", ");
				}
			}
			qx_rosenames.setText(Html.fromHtml(actionText.toString()));
			qx_rosenames.setMovementMethod(LinkMovementMethod.getInstance());

			CharSequence text = qx_rosenames.getText();
			int ends = text.length();
			Spannable spannable = (Spannable) qx_rosenames.getText();
			URLSpan[] urlspan = spannable.getSpans(0, ends, URLSpan.class);
			SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
			stylesBuilder.clearSpans();
			for (URLSpan url : urlspan) {
				TextViewURLSpan myURLSpan = new TextViewURLSpan(context, url.getURL());
				stylesBuilder.setSpan(myURLSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			qx_rosenames.setText(stylesBuilder);
		}else{
			qx_rosell.setVisibility(View.GONE);
		}
		
        //评论的集合
		qx_pinluns.removeAllViews();
		if(beans.get(position).getPinluns().size() > 0){
			for (int i = 0; i < beans.get(position).getPinluns().size(); i++) {
				// Type "0" uses the layout with one name and the content. Any other type uses the
				// layout with two names, getUsername and getUsername2, plus the content.
				if(beans.get(position).getPinluns().get(i).getType().equals("0")){
					LinearLayout pinlunview1 = (LinearLayout) mInflater.inflate(R.layout.qinxinquan_item_pinlun1, null, false);
					TextView tv_comment_name = ViewHolder.get(pinlunview1, R.id.tv_comment_name);
					TextView tv_comment_content = ViewHolder.get(pinlunview1, R.id.tv_comment_content);
					tv_comment_name.setText(beans.get(position).getPinluns().get(i).getUsername());
					tv_comment_content.setText(beans.get(position).getPinluns().get(i).getUsercontent()	);
					qx_pinluns.addView(pinlunview1);
				}else{
					LinearLayout pinlunview2 = (LinearLayout) mInflater.inflate(R.layout.qinxinquan_item_pinlun2, null, false);
					TextView qx_name1 = ViewHolder.get(pinlunview2, R.id.qx_name1);
					TextView qx_name2 = ViewHolder.get(pinlunview2, R.id.qx_name2);
					TextView qx_tocontent = ViewHolder.get(pinlunview2, R.id.qx_tocontent);
					qx_name1.setText(beans.get(position).getPinluns().get(i).getUsername());
					qx_name2.setText(beans.get(position).getPinluns().get(i).getUsername2());
					qx_tocontent.setText(beans.get(position).getPinluns().get(i).getUsercontent());
					qx_pinluns.addView(pinlunview2);
				}
			   
		   }
		}
		
		//点赞，送花，取消 
		qx_tozhan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new popup is built on each tap. Its 250x40 dp size is converted to pixels.
				final TitlePopup	titlePopup = new TitlePopup(context, DensityUtil.dip2px(context, 250), DensityUtil.dip2px(context, 40));
				// The items are added in order: 0 is 送花, 1 is 取消 or 赞 depending on isPrised, and 2
				// is 转发. The popup's mposition follows this order, so index 1 is the like toggle.
				titlePopup.addAction(new ActionItem(context, "送花",R.drawable.circle_praise));
				if(beans.get(position).isPrised()){
					titlePopup.addAction(new ActionItem(context, "取消",R.drawable.circle_comment));
				}else{
					titlePopup.addAction(new ActionItem(context, "赞", R.drawable.circle_comment));
				}
				titlePopup.addAction(new ActionItem(context,"转发", R.drawable.zuanfaic));
				titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
				titlePopup.show(v);
				
				titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					public void onItemClick(ActionItem item, int mposition) {
						// The listener receives isPrised as it was before the local toggle below.
						if(titlePopupListener != null){
							titlePopupListener.getTitlePopPositon(mposition, position, beans.get(position).getId(),beans.get(position).getUserid(),beans.get(position).getUsername(),beans.get(position).getUserimg(),beans.get(position).isPrised());
						}
						
						// Index 1 on a prised post is an unlike. It clears the flag and removes
						// every heart entry whose userid equals the current user's. The j-- keeps
						// the loop index on the element that slid into the removed slot. Index 1
						// otherwise sets the flag and appends the current user's bean. Indexes 0
						// and 2 are only reported.
						if(beans.get(position).isPrised() && mposition == 1){
							titlePopup.updateTextFromPositon(1, "取消");
							beans.get(position).setPrised(false);
							ArrayList<UserBean> heartbeans = beans.get(position).getHeartpersons();
							for (int j = 0; j < heartbeans.size(); j++) {
								if (heartbeans.get(j).getUserid().equals(SzApplication.getInstance().getUserBean().getUserid())) {
									heartbeans.remove(j--);
								}
							}
							beans.get(position).setHeartpersons(heartbeans);
							notifyDataSetChanged();
						}else{
							if(mposition == 1){
								beans.get(position).setPrised(true);
								titlePopup.updateTextFromPositon(1, "赞");
								ArrayList<UserBean> heartbeans = beans.get(position).getHeartpersons();
								heartbeans.add(SzApplication.getInstance().getUserBean());
								beans.get(position).setHeartpersons(heartbeans);
								notifyDataSetChanged();
							}
						}
					};
				});
			}
		});
		
		//判断内容
		if (beans.get(position).getUsercontent().isEmpty()) {
			qx_content.setVisibility(View.GONE);
		} else {
			qx_content.setVisibility(View.VISIBLE);
		}
		qx_content.setText(beans.get(position).getUsercontent());
		//判断是否有备注
		if(beans.get(position).getUserremark().equals("")){
			qx_name.setText(beans.get(position).getUsername());
		} else{
			qx_name.setText(beans.get(position).getUserremark());
		}

		qx_time.setText(	FuzzyDateTimeFormatter.getTimeAgo(context, DateUtil.timestr2Date(beans.get(position).getTime())));
		ImageLoader.getInstance().displayImage(beans.get(position).getUserimg(), qx_img ,options );
		//头像点击
		qx_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The avatar opens MyPhoto for the post's author. Unlike the other taps, which
				// pass 0, 0, it uses the slide animations.
				Intent intenticon = new Intent(context, MyPhoto.class);
				intenticon.putExtra("titleType", "情信圈");
				intenticon.putExtra("userid", beans.get(position).getUserid());
				context.startActivity(intenticon);
				((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		
		return convertView;
	}

	//点赞，送花，取消
	public void setTitlePopupListener(OnTitlePopupListener popupListener ){
		this.titlePopupListener = popupListener;
	}
	/**
	 * action is the popup index in the order the items were added. position is the row. The
	 * remaining arguments describe the post's author and its prised state before the toggle.
	 */
	public interface OnTitlePopupListener {
		void getTitlePopPositon(int action, int position,String infoId,String userId,String name,String userimg,boolean isPrised);
	};
	
	//删除
	public void setOnDeldeItemListener(OnDeldeItemListener itemListener){
		this.itemListener = itemListener;
	}
	/**
	 * position is the row and id is the post id of the tapped delete button.
	 */
	public interface OnDeldeItemListener {
		void getItemPosition(int position,String id);
	};
	
	/**
	 * A link span holding a userid. A tap opens the matching profile screen.
	 */
	private class TextViewURLSpan extends ClickableSpan {
		private String clickString;
		private Context context;

		public TextViewURLSpan(Context context, String clickString) {
			this.context = context;
			this.clickString = clickString;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Not calling super skips ClickableSpan's default styling, so no link color or
			// underline is applied.
			ds.setUnderlineText(false);
		}

		public void onClick(View widget) {
			Intent intent = new Intent();
			// The current user's own id opens MyPhoto. Any other id opens PersonDetalInfo, with
			// the current user as fromid and the tapped user as toid.
			if(SzApplication.getInstance().getUserBean().getUserid().equals(clickString)){
				intent.setClass(context, MyPhoto.class);
				intent.putExtra("titleType", "情信圈");
				intent.putExtra("userid", clickString);
			}else{
				intent.setClass(context, PersonDetalInfo.class);
				intent.putExtra("fromid", SzApplication.getInstance().getUserBean().getUserid());
				intent.putExtra("toid", clickString);
				intent.putExtra("backType", "情信圈");
			}
			
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(0, 0);
		}
	}
	
	
	/**
	 * Keeps the image order, so the index passed with the list points at the same image. An empty
	 * input gives an empty list.
	 */
	private ArrayList<String> beans2ArrayList(ArrayList<ImgBean> imgBeans) {
		ArrayList<String> arrayLists = new ArrayList<String>();
		for (int i = 0; i < imgBeans.size(); i++) {
			arrayLists.add(imgBeans.get(i).getImgurl());
		}
		return arrayLists;
	}
	
	
	//播放视频
	private void playVideo(final int position, final ProgressBar progressbar, final ImageView video_play_btn, final ImageView video_image, final VideoView qxsinglevideo, String videopath ) {
		// Playback starts and the player is shown while the thumbnail is hidden. The progress bar
		// stays visible until the prepared callback.
		qxsinglevideo.setVideoURI(Uri.parse(videopath ));
		qxsinglevideo.requestFocus();
		qxsinglevideo.start();
		qxsinglevideo.setVisibility(View.VISIBLE);
		video_image.setVisibility(View.GONE);
		
		qxsinglevideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			public void onPrepared(MediaPlayer mp) {
				progressbar.setVisibility(View.GONE);
			}
		});
		
		// Completion clears the bean flag without calling notifyDataSetChanged. It restores the
		// play button and thumbnail directly, and the next bind takes the not-playing branch.
		qxsinglevideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				beans.get(position).setVideoPlay(false);
				progressbar.setVisibility(View.GONE);
				video_play_btn.setVisibility(View.VISIBLE);
				video_image.setVisibility(View.VISIBLE);
			}
		});
		
		// Error handling resets the same state as completion and shows a toast. Returning true
		// marks the error as handled, so VideoView shows no dialog of its own and the completion
		// listener is not called.
		qxsinglevideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				beans.get(position).setVideoPlay(false);
				progressbar.setVisibility(View.GONE);
				video_play_btn.setVisibility(View.VISIBLE);
				video_image.setVisibility(View.VISIBLE);
				LogUtil.ToastShow(context, "视频加载失败！");
				return true;
			}
		});
	}
	
}
