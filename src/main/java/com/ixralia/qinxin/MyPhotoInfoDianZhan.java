/*
 * Shows the detail of one album post fetched by its id: the author, text, location, relative time,
 * images or a video, and the users who sent roses or liked it. The viewer can send roses, like or
 * unlike, share, and delete the post if it is their own. onCreate reads the post id and owner id
 * from the Intent, and findView wires the views and adapters and starts addData, whose result
 * setContent copies into the views and into the beans, huaUser, dianzhanUser, isPrised and lat/lng
 * fields. The action requests go through toGetHttpData with a typeid code (0 roses, 1 unlike, 2
 * like, 3 delete); on success codes 0 to 2 reload the post through addData, and code 3 closes the
 * screen.
 */
package com.ixralia.qinxin;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.adapter.MyPhotoInfoDianZhanAdapter;
import com.ixralia.qinxin.adapter.QinXinGridAdapter;
import com.ixralia.qinxin.bean.ImgBean;
import com.ixralia.qinxin.bean.MyPhotoInfoDianZhanBean;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.AlertDialog;
import com.ixralia.qinxin.dialog.widget.wheel.AlertWheelDialog;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.DateUtil;
import com.ixralia.qinxin.util.DensityUtil;
import com.ixralia.qinxin.util.FuzzyDateTimeFormatter;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.ShareUtil;
import com.ixralia.qinxin.view.MyGridView;
import com.ixralia.qinxin.view.dianzhan.ActionItem;
import com.ixralia.qinxin.view.dianzhan.TitlePopup;
import com.ixralia.qinxin.view.dianzhan.TitlePopup.OnItemOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyPhotoInfoDianZhan extends BaseActivity implements OnClickListener{

	private ImageView userimg=null,qx_image,qx_tozhan;
	private TextView username=null,qx_content=null,qx_time=null,qx_del=null;
	private LinearLayout ll_hua=null,ll_zhan=null;
	
	private MyGridView noScrollgridview=null,noScrollgridview2=null,noScrollgridview3=null;
	private QinXinGridAdapter adapter=null;
	private MyPhotoInfoDianZhanAdapter adapter2=null,adapter3=null;
	
	/**
	 * Media of the post. It starts empty and setContent replaces it, so until data arrives the
	 * video click cases find no entries and do nothing, and the grid click sends an empty URL
	 * list.
	 */
	private ArrayList<ImgBean> beans=null;
	/**
	 * The rose givers (huaUser) and likers (dianzhanUser). setContent points these fields at the
	 * same lists it hands to the adapters, so the grid click handlers index the list the grid was
	 * filled from.
	 */
	private ArrayList<UserBean> dianzhanUser=null,huaUser=null;
	/**
	 * One map per request kind, each created once and reused, so every call overwrites the same
	 * keys instead of building a new map.
	 */
	private Map<String, String> paramMap=null,dianzhanparamMap=null,huaparamMap=null,delparamMap=null;
	/**
	 * id is the post id, sent as "imgid" on every request. fromid is the post owner's id: it is
	 * compared with the logged-in user to show the delete option and sent as "toid" for roses and
	 * likes.
	 */
	String id="",fromid="";
	String type="1";
	private VideoView videoview=null;
	private ImageView video_image=null;
	private ImageView video_play_btn=null;
	private ProgressBar progressBar=null;
	private TextView video_full=null,qx_location=null;
	private RelativeLayout relativeLayout=null;
	/**
	 * Whether the current user has liked the post, copied from the server bean in setContent. It
	 * picks the popup label ("取消" or "赞") and whether the like action calls the cancel URL or the
	 * like URL.
	 */
	private boolean isPrised=false;
	
	private ShareUtil shareUtil=null;
	
	private LayoutInflater inflater=null;
	/**
	 * These are bound each time the rose dialog is inflated. The hua_jian and hua_add cases in
	 * onClick are only reachable after that, because the buttons only exist inside the dialog
	 * view.
	 */
	private EditText songhua_ed=null;
	private ImageView songhua_jian=null,songhua_add=null;
	/**
	 * Copied from the author's user bean in setContent and passed unchanged to ShowLocation. Both
	 * stay empty strings until the first load succeeds.
	 */
	private String lat="",lng="";
	/**
	 * The author's avatar URL, kept from setContent so the share action can pass it as the share
	 * image.
	 */
	private String userimgstr="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphotoinfo_dianzhan);
		
		// setContent calls equals on fromid, so the caller must supply the "fromid" extra.
		id=getIntent().getStringExtra("id");
		fromid=getIntent().getStringExtra("fromid");
		
		// findView also starts the first load through addData, which shows the waiting indicator
		// until the callback returns.
		findView();
	}
	
	private void findView(){
		setTopBack("相册");
		setTopTitle("详情");
		
		userimg=(ImageView)findViewById(R.id.qx_img);
		qx_image=(ImageView)findViewById(R.id.qx_image);
		qx_tozhan=(ImageView)findViewById(R.id.qx_tozhan);
		username=(TextView)findViewById(R.id.qx_name);
		qx_del=(TextView)findViewById(R.id.qx_del);
		qx_time=(TextView)findViewById(R.id.qx_time);
		qx_location=(TextView)findViewById(R.id.qx_location);
		
		qx_content=(TextView)findViewById(R.id.qx_content);
		ll_hua=(LinearLayout)findViewById(R.id.ll_hua);
		ll_zhan=(LinearLayout)findViewById(R.id.ll_zhan);
		noScrollgridview=(MyGridView)findViewById(R.id.noScrollgridview);
		noScrollgridview2=(MyGridView)findViewById(R.id.noScrollgridview2);
		noScrollgridview3=(MyGridView)findViewById(R.id.noScrollgridview3);
		videoview=(VideoView)findViewById(R.id.videoview);
		video_image=(ImageView)findViewById(R.id.video_image);
		video_play_btn = (ImageView)findViewById(R.id.video_play_btn);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		video_full=(TextView)findViewById(R.id.video_name_text);
		relativeLayout=(RelativeLayout)findViewById(R.id.videoFrameLayout);
		
		// One onClick handles every one of these views, switching on the view id.
		video_play_btn.setOnClickListener(this);
		video_full.setOnClickListener(this);
		qx_del.setOnClickListener(this);
		qx_image.setOnClickListener(this);
		qx_location.setOnClickListener(this);
		qx_tozhan.setOnClickListener(this);
		
		// The lists and maps are created before the adapters so each adapter starts with an empty,
		// non-null list; setContent later swaps in the server's lists.
		beans=new ArrayList<ImgBean>();
		dianzhanUser=new ArrayList<UserBean>();
		huaUser=new ArrayList<UserBean>();

		paramMap=new HashMap<String, String>();
		delparamMap=new HashMap<String, String>();
		dianzhanparamMap=new HashMap<String, String>();
		huaparamMap=new HashMap<String, String>();
		
		shareUtil=new ShareUtil(ctx);
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		adapter=new QinXinGridAdapter(ctx, beans);
		adapter2=new MyPhotoInfoDianZhanAdapter(ctx, huaUser);
		adapter3=new MyPhotoInfoDianZhanAdapter(ctx, dianzhanUser);
		
		noScrollgridview.setAdapter(adapter);
		noScrollgridview2.setAdapter(adapter2);
		noScrollgridview3.setAdapter(adapter3);
		
		addData();
		
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the pager with every image URL of the post in order, plus the tapped
				// index. For example, tapping the third of five images sends five URLs and index
				// 2.
				Intent intent=new Intent(ctx, ViewPagerExampleActivity.class);
				intent.putExtra("strings", beans2ArrayList(beans));
				intent.putExtra("index", position);
				startMyActivity(ctx, intent);
			}
		  
		}); 
		
		noScrollgridview2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// A tapped rose giver who is the logged-in user opens the user's own album page.
				// Anyone else opens a profile page with the viewer's id and the tapped user's id.
				if(SzApplication.getInstance().getUserBean().getUserid().equals(huaUser.get(position).getUserid())){
					intent.setClass(ctx, MyPhoto.class);
					intent.putExtra("userid", huaUser.get(position).getUserid());//当前用户id
					intent.putExtra("titleType", "详细资料");
				}else{
					intent.setClass(ctx, PersonDetalInfo.class);
					intent.putExtra("fromid", SzApplication.getInstance().getUserBean().getUserid());//登陆用户id
					intent.putExtra("toid",huaUser.get(position).getUserid());//当前用户id
				}
				startMyActivity(ctx, intent);
			}    	
		  
		}); 
		
		noScrollgridview3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// Same routing as the rose-giver grid, except that the profile branch also passes
				// a "backType" extra.
				if(SzApplication.getInstance().getUserBean().getUserid().equals(dianzhanUser.get(position).getUserid())){
					intent.setClass(ctx, MyPhoto.class);
					intent.putExtra("userid", dianzhanUser.get(position).getUserid());//当前用户id
					intent.putExtra("titleType", "详细资料");
				}else{
					intent.setClass(ctx, PersonDetalInfo.class);
					intent.putExtra("fromid", SzApplication.getInstance().getUserBean().getUserid());//登陆用户id
					intent.putExtra("toid",dianzhanUser.get(position).getUserid());//当前用户id
					intent.putExtra("backType", "详细资料");
				}
				startMyActivity(ctx, intent);
			}
		}); 
		
		videoview.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restores the thumbnail and play button after playback ends; the spinner was
				// already hidden by onPrepared.
				video_play_btn.setVisibility(View.VISIBLE);
	        	video_image.setVisibility(View.VISIBLE);
			}
		});
		
		videoview.setOnErrorListener(new OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				progressBar.setVisibility(View.GONE);
				video_play_btn.setVisibility(View.VISIBLE);
	        	video_image.setVisibility(View.VISIBLE);
				LogUtil.ToastShow(ctx, "视频加载失败！");
				// Returning true marks the error as handled, so VideoView neither shows its own
				// error dialog nor calls the completion listener; this handler restores the idle
				// UI itself.
				return true;  
			}
		});
		
		videoview.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// playVideo shows the spinner, and it is hidden here once the media is ready.
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Maps each ImgBean to its image URL, keeping the order; an empty list gives an empty result.
	 */
	private ArrayList<String> beans2ArrayList(ArrayList<ImgBean> beans){
		ArrayList<String> arrayLists=new ArrayList<String>();
		for(int i=0;i<beans.size();i++){
			arrayLists.add(beans.get(i).getImgurl());
		}
		return arrayLists;
	}
	
	@Override
	public void onClick(View v) {
		// Shared by the qx_image and qx_location cases, which build different targets.
		Intent intent=null;
		switch (v.getId()) {
		case R.id.hua_jian:
			// Minus button: it decrements only while the count is above 1, so "5" becomes "4" and
			// "1" stays "1". Text that does not parse, including an empty field, resets it to "0".
			try {
				int num=Integer.parseInt(songhua_ed.getText().toString());
				if(num>1){
					songhua_ed.setText(num-1+"");
				}
			} catch (Exception e) {
				songhua_ed.setText("0");
				e.printStackTrace();
			}
			break;
		case R.id.hua_add:
			// Plus button: it increments up to a cap of 99, so "98" becomes "99" and "99" stays.
			// Unparsable text resets the field to "0".
			try {
				int num=Integer.parseInt(songhua_ed.getText().toString());
				if(num<99){
					songhua_ed.setText(num+1+"");
				}
			} catch (Exception e) {
				songhua_ed.setText("0");
				e.printStackTrace();
			}
			break;
		case R.id.video_name_text:
			if(beans.size()!=0){
				// Stops inline playback before opening the full-screen player with the first media
				// entry's video path, so both never play at once.
				stopVideo();
				Intent intent2=new Intent(ctx, FullVideoPlay.class);
				intent2.putExtra("strings", beans.get(0).getVideopath());
				startActivity(intent2);
			    overridePendingTransition(0, 0);
			}
			break;
		case R.id.video_play_btn:
			if(beans.size()>0){
				playVideo(beans.get(0).getVideopath());
			}
			break;
		case R.id.qx_image:
			 // The image URL comes from the view's tag, which setContent sets only when the post
			 // has exactly one image, in the same step that makes this view visible. The view's
			 // screen position and size are passed along with it.
			 intent=new Intent(ctx, LookImage.class);
			 intent.putExtra("imageurl", qx_image.getTag().toString());
			 int location[] = new int[2];
			 qx_image.getLocationOnScreen(location);
			 intent.putExtra("locationX", location[0]);
			 intent.putExtra("locationY", location[1]);
			 intent.putExtra("width", qx_image.getWidth());
			 intent.putExtra("height", qx_image.getHeight());
	         startActivity(intent);
	         overridePendingTransition(0, 0);
			break;
		case R.id.qx_location:
			// Passes the stored coordinates; before the first load they are empty strings.
			intent = new Intent(ctx, ShowLocation.class);
			intent.putExtra("backType", "情信圈");
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			startActivity(intent);
			ctx.overridePendingTransition(0, 0);
			break;
		case R.id.qx_del:
			// Delete request with typeid 3; on success toGetHttpData closes this screen and any
			// open MyPhotoInfo instance.
			delparamMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
			delparamMap.put("imgid", id);
			showWaiting();
			toGetHttpData(Constant.URL_DeleteImg, delparamMap, 3);
			break;
		case R.id.qx_tozhan:
			// The popup measures 250 by 40 dp. The order of the three actions is fixed (0 roses, 1
			// like or cancel, 2 share), and the item listener below relies on those positions.
			TitlePopup titlePopup=new TitlePopup(ctx,DensityUtil.dip2px(ctx, 250),DensityUtil.dip2px(ctx, 40));
			titlePopup.addAction(new ActionItem(ctx, "送花", R.drawable.circle_praise));
			if(isPrised){
				titlePopup.addAction(new ActionItem(ctx, "取消", R.drawable.circle_comment));
			}else{
				titlePopup.addAction(new ActionItem(ctx,"赞", R.drawable.circle_comment));
			}
			titlePopup.addAction(new ActionItem(ctx, "转发", R.drawable.zuanfaic));
			titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
			titlePopup.show(v)
;			titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
	
				@Override
				public void onItemClick(ActionItem item, int position) {
					if(position==0){
						// A fresh view is inflated on every rose selection and the songhua fields
						// are rebound to it, so the plus and minus buttons always act on the
						// dialog that is showing.
						final View songhuaview= inflater.inflate(R.layout.item_songhua, null);
						songhua_ed=(EditText) songhuaview.findViewById(R.id.hua_ednum);
						songhua_jian=(ImageView) songhuaview.findViewById(R.id.hua_jian);
						songhua_add=(ImageView) songhuaview.findViewById(R.id.hua_add);
						songhua_jian.setOnClickListener(MyPhotoInfoDianZhan.this);
						songhua_add.setOnClickListener(MyPhotoInfoDianZhan.this);
						
						new AlertWheelDialog(ctx).builder()
						.setMsgView(songhuaview)
						.setPositiveButton("确定", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String huanum=songhua_ed.getText().toString();
								// Both checks must pass to send directly. isToPayHua returns true
								// only when the rose stock covers the count; otherwise it shows
								// its own dialog, which may send the same request from its confirm
								// button.
								if(checkSongHuaNum(huanum)){
									if(isToPayHua(huanum)){
										huaparamMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
										huaparamMap.put("toid", fromid);
										huaparamMap.put("imgid", id);
										huaparamMap.put("rosenum", huanum);
										showWaiting();
										toGetHttpData(Constant.URL_RosePriseOneImg, huaparamMap, 0);
									}
								}
							}
						}).setNegativeButton("取消", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						}).show();
					}else if(position==1){
						// Like and unlike send identical parameters and differ only in URL and
						// typeid. No waiting indicator is shown here; the reload that follows
						// success shows it.
						dianzhanparamMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
						dianzhanparamMap.put("toid", fromid);
						dianzhanparamMap.put("imgid", id);
						
						if(isPrised){
							toGetHttpData(Constant.URL_CancelUserImgPrise, dianzhanparamMap, 1);
						}else{
							toGetHttpData(Constant.URL_LovePriseOneImg, dianzhanparamMap, 2);
						}
					}else if(position==2){
						// The share link carries the viewer's id and the post id as "logid". The
						// title is the author name on screen and the image is the avatar saved in
						// setContent.
						shareUtil.showShare1(Constant.URL_GetShare+"?fromid="+SzApplication.getInstance().getUserBean().getUserid()+"&logid="+id, username.getText().toString(), userimgstr);
					}
						
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rejects an empty string with a toast. Text that fails to parse leaves numm at 0 and gets the
	 * zero toast. Any other parsed value passes, including a negative one such as "-3".
	 */
	private boolean checkSongHuaNum(String num){
		boolean isOk=false;
		
		int numm=0;
		if(num.isEmpty()){
			LogUtil.ToastShow(ctx, "玫瑰数量不能为空！");
		}else{
			try {
				numm=Integer.parseInt(num);
			} catch (Exception e) {
				// non-numeric input is treated as 0
			}
			if(numm==0){
				LogUtil.ToastShow(ctx, "玫瑰数量不能为0！");
			}else{
				isOk=true;
			}
		}
		
		return isOk;
	}
	
	/**
	 * Values are parsed as floats and truncated, so a stock of "2.9" counts as 2. With stock 3,
	 * balance 10 and 5 roses needed, the stock alone falls short but 3 + 10 >= 5, so the purchase
	 * dialog appears and the method returns false. Any parse failure is logged and also returns
	 * false, with no dialog.
	 */
	private boolean isToPayHua(final String huanum){
		boolean isOk=false;
		try {
			int roseMum=(int) Float.parseFloat(SzApplication.getInstance().getUserBean().getRoseLeave());
			int acountMum=(int) Float.parseFloat(SzApplication.getInstance().getUserBean().getAccountBalance());
			int needMum=(int) Float.parseFloat(huanum);
			
			// Enough roses in stock: the caller sends the request itself.
			if(roseMum>=needMum){
				isOk=true;
			}else if(roseMum<needMum&&(roseMum+acountMum)>=needMum){
				AlertDialog dialog = new AlertDialog(ctx).builder();
				dialog.setTitle("提示").setMsg("您的账户玫瑰库存不够，玫瑰价格需要1元一朵，需要购买吗?").setNegativeButton("取消", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确定", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Builds the same parameters as the direct path, so a confirmed purchase
						// sends the identical rose request with typeid 0.
						huaparamMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
						huaparamMap.put("toid", fromid);
						huaparamMap.put("imgid", id);
						huaparamMap.put("rosenum", huanum);
						showWaiting();
						toGetHttpData(Constant.URL_RosePriseOneImg, huaparamMap, 0);
					}
				}).show();
			}else if((roseMum+acountMum)<needMum){
				AlertDialog dialog = new AlertDialog(ctx).builder();
				dialog.setTitle("提示").setMsg("您的账户玫瑰、余额不足，请充值！").setNegativeButton("取消", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确定", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ctx, Account.class);
						startMyActivity(ctx, intent);
					}
				}).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}

	private void playVideo(String path) {
		System.out.println("--------path---------"+path);
		// VideoView holds the start until the media is prepared. The thumbnail and play button are
		// hidden and the spinner shown until onPrepared or onError runs.
		videoview.setVideoURI(Uri.parse(path));
		videoview.requestFocus();
		videoview.start();
		video_image.setVisibility(View.GONE);
		video_play_btn.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		videoview.setVisibility(View.VISIBLE);
	}
	
	private void stopVideo() {
		// Brings the player area back to its idle look: spinner hidden, thumbnail and play button
		// shown.
		if(videoview!=null){
			videoview.stopPlayback();
		}
		progressBar.setVisibility(View.GONE);
		video_image.setVisibility(View.VISIBLE);
		video_play_btn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Applies one server response to the screen. Because it replaces beans, huaUser and
	 * dianzhanUser, the click handlers see the new data after each reload. The bean's content and
	 * location must be non-null, since both are trimmed.
	 */
	private void setContent(MyPhotoInfoDianZhanBean bean){
		ImageLoader.getInstance().displayImage(bean.getUserBean().getUserimg(),userimg,Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_headicon, R.drawable.default_headicon,R.drawable.default_headicon,true));
		username.setText(bean.getUserBean().getUsername());
		userimgstr=bean.getUserBean().getUserimg();
		if(!bean.getContent().trim().isEmpty()){
			qx_content.setText(bean.getContent());
			qx_content.setVisibility(View.VISIBLE);
		}else{
			qx_content.setVisibility(View.GONE);
		}
		
		if(!bean.getLocation().trim().isEmpty()){
			qx_location.setText(bean.getLocation());
			qx_location.setVisibility(View.VISIBLE);
		}else{
			qx_location.setVisibility(View.GONE);
		}
		
		// The timestamp is turned into a string and parsed back into a Date for the relative "time
		// ago" label.
		String time=DateUtil.longToString(bean.getTime());
		qx_time.setText(FuzzyDateTimeFormatter.getTimeAgo(ctx, DateUtil.timestr2Date(time)));
		
		// The delete option is shown only when the post owner from the Intent is the logged-in
		// user.
		if(fromid.equals(SzApplication.getInstance().getUserBean().getUserid())){
			qx_del.setVisibility(View.VISIBLE);
		}else{
			qx_del.setVisibility(View.GONE);
		}
		
		isPrised=bean.isDianZhan();
		
		lat=bean.getUserBean().getUserLocationJing();
		lng=bean.getUserBean().getUserLocationWei();
		
		// Type "1" is an image post: more than one image fills the grid, and exactly one goes to
		// the single image view with its URL as the tag. With no images, nothing is shown and
		// beans keeps its old list. Any other type needs at least one media entry, and a first
		// entry of type "2" is shown as a video thumbnail.
		if(bean.getType().equals("1")){
			if(bean.getImgBeans().size() > 1){
				noScrollgridview.setVisibility(View.VISIBLE);
				beans=bean.getImgBeans();
				adapter.setData(beans);
				adapter.notifyDataSetChanged();
			}else if(bean.getImgBeans().size() == 1){
				beans=bean.getImgBeans();
				qx_image.setTag(bean.getImgBeans().get(0).getImgurl());
				qx_image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.getImgBeans().get(0).getImgurl(),qx_image,Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_img, R.drawable.default_img,R.drawable.default_img,false));
			}
		}else{
			if(bean.getImgBeans().get(0).getType().equals("2")){
				relativeLayout.setVisibility(View.VISIBLE);
				beans=bean.getImgBeans();
				ImageLoader.getInstance().displayImage(bean.getImgBeans().get(0).getImgurl(),video_image,Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_img, R.drawable.default_img,R.drawable.default_img,false));
			}
		}

		// With an empty list the section is hidden, and the field and adapter keep whatever list
		// they held before.
		if(bean.getHuaUser().size() > 0){
			ll_hua.setVisibility(View.VISIBLE);
			huaUser=bean.getHuaUser();
			adapter2.setData(huaUser);
			adapter2.notifyDataSetChanged();
		}else{
			ll_hua.setVisibility(View.GONE);
		}
		
		if(bean.getDianzhanUser().size() > 0){
			ll_zhan.setVisibility(View.VISIBLE);
			dianzhanUser=bean.getDianzhanUser();
			adapter3.setData(dianzhanUser);
			adapter3.notifyDataSetChanged();
		}else{
			ll_zhan.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Sends an action request, and typeid decides what success does. Both callbacks run their work
	 * on the UI thread. Errors appear as a dialog for roses (typeid 0) and as a toast otherwise. A
	 * response counts as success only when the code is R.id.http_ok and the data is non-empty;
	 * anything else just hides the waiting indicator.
	 */
	private void toGetHttpData(String url,Map<String, String> paramMap,final int typeid) {
		DataApi.getInstance().getReport(url, paramMap, new getHttpDataInterface<String>() {

			@Override
			public void setHttpErrorBackString(int code, final String errorString) {
				runOnUiThread(new Runnable() {		
					@Override
					public void run() {
						hideWaiting();
						if(typeid==0){
							LogUtil.ToastShowDialog(ctx, errorString);
						}else{
							LogUtil.ToastShow(ctx, errorString);
						}
					}
				});
			}

			@Override
			public void setHttpBackData(final int code, final String data) {
				runOnUiThread(new Runnable() {			
					@Override
					public void run() {
						// Runs for every response code before the success check.
						DataContentUtil.setDefault(ctx, code);
						if(code==R.id.http_ok && !data.isEmpty()){
							// Typeids 1 and 2 do not hide the waiting indicator themselves. The
							// reload shows it and hides it again when its own response arrives.
							if(typeid==0){//送花
								LogUtil.ToastShowDialog(ctx, data);
								hideWaiting();
								addData();
							}else if(typeid==1){//取消赞
								addData();
							}else if(typeid==2){//赞
								addData();
							}else if(typeid==3){
								hideWaiting();
								// Closes the MyPhotoInfo instance if one exists, then this screen.
								if(MyPhotoInfo.getIntance()!=null){
									MyPhotoInfo.getIntance().finish();
								}
								finish();
							}
						}else{
							hideWaiting();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Fetches the post for the current user and id. It is used for the first load and for every
	 * reload after a successful action, and it reuses paramMap. An error toasts, hides the waiting
	 * indicator and closes the screen, even on a reload. A success is applied only when the code
	 * is R.id.http_ok and the data is non-null.
	 */
	private void addData(){
		showWaiting();
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		paramMap.put("imgid", id);
		DataApi.getInstance().getInfoImg(Constant.URL_GetInfoImg, paramMap, new getHttpDataInterface<MyPhotoInfoDianZhanBean>() {

			@Override
			public void setHttpErrorBackString(int code, String errorString) {
				LogUtil.ToastShow(ctx, errorString);
				hideWaiting();
				finish();
			}

			@Override
			public void setHttpBackData(final int code, final MyPhotoInfoDianZhanBean data) {
				runOnUiThread(new Runnable() {			
					@Override
					public void run() {
						hideWaiting();						
						DataContentUtil.setDefault(ctx, code);
						if(code==R.id.http_ok && data!=null){
							MyPhotoInfoDianZhan.this.setContent(data);		
						}						
					}
				});
			}
		});
	}
}
