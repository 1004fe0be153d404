/*
 * Shows one photo post as a swipeable pager of zoomable images, and lets the user like or unlike
 * it, send roses, save the shown image or report the owner. onCreate reads the image id and owner
 * id from the intent, then findView wires the views and calls addData, which fetches the images
 * and fills the title, date and counters. Every rose, like and report request goes through
 * toGetHttpData, whose typeid (0 rose, 1 unlike, 2 like, 3 report) decides how the reply changes
 * the screen. The rose and like counts live on the first ImgBean and are adjusted locally by
 * stringaddordienum after each successful reply rather than fetched again.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.bean.ImgBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.SheetItemColor;
import com.ixralia.qinxin.dialog.widget.AlertDialog;
import com.ixralia.qinxin.dialog.widget.wheel.AlertWheelDialog;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.DateUtil;
import com.ixralia.qinxin.util.FileUtils;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.LogUtil.GetJuBaoInterface;
import com.ixralia.qinxin.view.ExtendedViewPager;
import com.ixralia.qinxin.view.ZoomImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyPhotoInfo extends BaseActivity implements OnClickListener{

	/**
	 * Replaced as a whole by the list that addData receives; the adapter reads this field on every
	 * getCount, so notifyDataSetChanged must follow the swap.
	 */
	private ArrayList<ImgBean> images = null;

	/**
	 * Stays 0 in this class; addData uses it to pick which image gives the first like state and
	 * title.
	 */
	private int index = 0;

	private TextView title = null;

	/**
	 * hua and zhan are the rose and like buttons; huanum and zhannum show the post's rose and like
	 * counts.
	 */
	private TextView hua = null;
	private TextView zhan = null;
	private TextView huanum = null;
	private TextView zhannum = null;

	private ExtendedViewPager mViewPager = null;

	private RelativeLayout toplayout = null;
	private LinearLayout bootomlayout = null;

	private LayoutInflater inflater = null;

	private EditText songhua_ed = null;
	private ImageView songhua_jian = null;
	private ImageView songhua_add = null;

	private View songhuaview = null;

	/**
	 * Each request kind has its own map, which is kept across taps; later taps overwrite the same
	 * keys.
	 */
	private Map<String, String> paramMap = null;
	private Map<String, String> dianzhanParamMap = null;
	private Map<String, String> songhuaParamMap = null;
	private Map<String, String> reportparamMap = null;

	private Animation animationtopin = null;
	private Animation animationtopout = null;
	private Animation animationbomin = null;
	private Animation animationbomout = null;

	/**
	 * Sent as "imgid" in every request.
	 */
	String id = "";

	/**
	 * The post owner's id, sent as "toid" in rose, like and report requests.
	 */
	String fromid = "";

	/**
	 * Set from the loaded image and flipped by like or unlike replies; it decides which endpoint
	 * the next tap on zhan calls.
	 */
	boolean isPrised = false;

	private TouchImageAdapter adapter = null;
	
	private FileUtils fileUtils = null;
	
	/**
	 * Written by the savePicture thread from copyFile's result, but only when a cached file
	 * exists; read on the main thread by the handler.
	 */
	boolean issavetype = false;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if(issavetype){
					LogUtil.ToastShow(ctx, "保存在QinXinDownLoad文件夹中！");
				}else{
					LogUtil.ToastShow(ctx, "保存失败！");
				}
			}
		};
	};

	/**
	 * Holds the most recently created instance; getIntance hands it out to other code.
	 */
	private static MyPhotoInfo myPhotoInfocontext = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphotoinfo);
		// Both extras are put into the request maps as they arrive.
		id = getIntent().getStringExtra("id");
		fromid = getIntent().getStringExtra("fromid");
		myPhotoInfocontext = MyPhotoInfo.this;
		findView();
	}
	
	public static Activity getIntance(){
		return myPhotoInfocontext;
	}

	private void findView() {
		setTopBack("相册");
		setTopTitle("");
		// The top bar's right icon uses this activity as its listener; the top_rigntimg case in
		// onClick opens the "more" sheet.
		setTopRightImg(R.drawable.diandiandian).setOnClickListener(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		title = (TextView) this.findViewById(R.id.moviepic);
		mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		hua = (TextView) this.findViewById(R.id.item_picinfo_hua);
		huanum = (TextView) this.findViewById(R.id.item_picinfo_huanum);
		zhan = (TextView) this.findViewById(R.id.item_picinfo_zhan);
		zhannum = (TextView) this.findViewById(R.id.item_picinfo_zhannum);
		toplayout = (RelativeLayout) this.findViewById(R.id.toplayout);
		bootomlayout = (LinearLayout) this
				.findViewById(R.id.item_myphotobottom);
		findViewById(R.id.item_ll).setOnClickListener(this);
		images = new ArrayList<ImgBean>();
		paramMap = new HashMap<String, String>();
		dianzhanParamMap = new HashMap<String, String>();
		reportparamMap = new HashMap<String, String>();
		songhuaParamMap = new HashMap<String, String>();
		fileUtils = new FileUtils(ctx);
		// The adapter is attached before any data arrives, so the pager shows no pages until
		// addData swaps in the list and notifies.
		adapter = new TouchImageAdapter();
		mViewPager.setAdapter(adapter);
		addData();
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						// The title follows the selected page's image; the counters are the
						// post's, which image 0 keeps (see stringaddordienum).
						title.setText(images.get(arg0).getImginfo());
						huanum.setText(images.get(0).getImghua());
						zhannum.setText(images.get(0).getImgzhan());
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		animationtopin = AnimationUtils.loadAnimation(ctx,
				R.anim.toplayoutanimation_top_in);
		animationtopout = AnimationUtils.loadAnimation(ctx,
				R.anim.toplayoutanimation_top_out);
		animationbomin = AnimationUtils.loadAnimation(ctx,
				R.anim.botoomlayoutanimation_bom_in);
		animationbomout = AnimationUtils.loadAnimation(ctx,
				R.anim.botoomlayoutanimation_bom_out);
		// Type 0 makes both bars visible when the animation ends, type 1 hides both, and type 4
		// changes nothing.
		animationtopin.setAnimationListener(new MyAnimationListener(0));
		animationtopout.setAnimationListener(new MyAnimationListener(1));
		animationbomin.setAnimationListener(new MyAnimationListener(0));
		animationbomout.setAnimationListener(new MyAnimationListener(4));
		
		hua.setOnClickListener(this);
		zhan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_picinfo_hua:
			// The rose dialog's view is inflated anew on each tap, and its minus and plus buttons
			// share this activity's onClick through the hua_jian and hua_add cases.
			songhuaview = inflater.inflate(R.layout.item_songhua, null);
			songhua_ed = (EditText) songhuaview.findViewById(R.id.hua_ednum);
			songhua_jian = (ImageView) songhuaview.findViewById(R.id.hua_jian);
			songhua_add = (ImageView) songhuaview.findViewById(R.id.hua_add);
			songhua_jian.setOnClickListener(this);
			songhua_add.setOnClickListener(this);
			new AlertWheelDialog(ctx)
					.builder()
					.setMsgView(songhuaview)
					.setPositiveButton("确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String huanum = songhua_ed.getText()
											.toString();
									// checkSongHuaNum rejects empty text or zero. isToPayHua
									// returns true only when the rose stock alone covers the
									// amount; in other cases it shows its own dialog, and that
									// dialog may send the request itself.
									if(!checkSongHuaNum(huanum)){
										return;
									}
									if(!isToPayHua(huanum)){
										return;
									}
									showWaiting();
									songhuaParamMap
											.put("fromid",
													SzApplication
															.getInstance()
															.getUserBean()
															.getUserid());
									songhuaParamMap.put("toid", fromid);
									songhuaParamMap.put("imgid", id);
									songhuaParamMap.put("rosenum", huanum);
									toGetHttpData(Constant.URL_RosePriseOneImg,
											songhuaParamMap, 0, huanum);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
			break;
		case R.id.item_picinfo_zhan:
			// Liking waits until addData has loaded at least one image, because the reply handler
			// updates images.get(0).
			if(images.size()>0){
			dianzhanParamMap.put("fromid", SzApplication.getInstance()
					.getUserBean().getUserid());
			dianzhanParamMap.put("toid", fromid);
			dianzhanParamMap.put("imgid", id);
			// While isPrised is true the tap cancels the like (typeid 1); otherwise it likes
			// (typeid 2).
			if (isPrised) {
				toGetHttpData(Constant.URL_CancelUserImgPrise,
						dianzhanParamMap, 1,"");
			} else {
				toGetHttpData(Constant.URL_LovePriseOneImg, dianzhanParamMap,
						2,"");
			}
			}
			break;
		case R.id.item_ll:
			Intent intent2 = new Intent(ctx, MyPhotoInfoDianZhan.class);
			intent2.putExtra("fromid", fromid);
			intent2.putExtra("id", id);
			startMyActivity(ctx, intent2);
			break;
		// Decrement stops at 1, and text that does not parse resets the field to "0": "5" becomes
		// "4", "1" stays "1", and "abc" becomes "0".
		case R.id.hua_jian:// 减
			try {
				int num = Integer.parseInt(songhua_ed.getText()
						.toString());
				if (num > 1) {
					songhua_ed.setText((num - 1) + "");
				}
			} catch (Exception e) {
				songhua_ed.setText("0");
				e.printStackTrace();
			}
			break;
		case R.id.hua_add:// 加
			try {
				int num = Integer.parseInt(songhua_ed.getText()
						.toString());
				// Increment stops at 99: "98" becomes "99" and "99" stays as it is.
				if (num < 99) {
					songhua_ed.setText((num + 1) + "");
				}
			} catch (Exception e) {
				songhua_ed.setText("0");
				e.printStackTrace();
			}
			break;
		case R.id.top_rigntimg:
			new ActionSheetDialog(ctx)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setTitle("更多")
					.addSheetItem("保存图片", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									savePicture();
								}
							}).addSheetItem("举报", SheetItemColor.Black,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									LogUtil.ToasttoJuBaoDialog(ctx, new GetJuBaoInterface() {
										@Override
										public void setJuBao(String type) {
											// The report type comes from the choice made in the
											// report dialog and is sent with typeid 3, so the
											// reply appears as a dialog.
											showWaiting();
											reportparamMap.put("fromid", SzApplication.getInstance()
													.getUserBean().getUserid());
											reportparamMap.put("toid", fromid);
											reportparamMap.put("typeid", type);
											toGetHttpData(Constant.URL_Report,
													reportparamMap, 3,"");
										}
									});
								}
							}).show();
			break;
		}
	}
	
	/**
	 * Runs off the main thread, taking the URL of the pager's current item and looking it up in
	 * Universal Image Loader's disk cache. FileUtils copies the file when it exists, and the
	 * handler reports the result afterwards. If the image was never written to the cache, nothing
	 * is copied.
	 */
	private void savePicture() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = images.get(mViewPager.getCurrentItem()).getImgurl();
				File oldFile = ImageLoader.getInstance().getDiskCache().get(url);
				if(oldFile != null && oldFile.exists()){
					issavetype = fileUtils.copyFile(oldFile);
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Counts are parsed as floats and cut to int. With stock 5 and a request of 3, it returns
	 * true. With stock 3, balance 10 and a request of 5, 3 < 5 but 13 >= 5, so a dialog offers to
	 * buy roses and on confirm sends the same rose request itself. With stock 3, balance 1 and a
	 * request of 5, 4 < 5, so a dialog offers to open Account. In these last two cases, and when
	 * parsing fails, it returns false so the caller sends nothing.
	 */
	private boolean isToPayHua(String huanum){
		boolean istopay = false;
		try{
			int hualeave = (int) Float.parseFloat(SzApplication
					.getInstance().getUserBean()
					.getRoseLeave());// 余玫瑰额
			int accountbalance = (int) Float.parseFloat(SzApplication
					.getInstance().getUserBean()
					.getAccountBalance());// 余额
			int huaprice = (int) Float.parseFloat(huanum);
			if (hualeave >= huaprice) {
				istopay = true;
			}else if((hualeave < huaprice) && (hualeave+accountbalance >= huaprice)){
				new AlertDialog(ctx)
				.builder()
				.setTitle("提示")
				.setMsg("您的账户玫瑰库存不够，玫瑰价格需要1元一朵，需要购买吗?")
				.setNegativeButton("取消",
						new View.OnClickListener() {
							@Override
							public void onClick(
									View v) {
							}
						})
				.setPositiveButton("确定",
						new View.OnClickListener() {
							@Override
							public void onClick(
									View v) {
								showWaiting();
								songhuaParamMap
										.put("fromid",
												SzApplication
														.getInstance()
														.getUserBean()
														.getUserid());
								songhuaParamMap
										.put("toid",
												fromid);
								songhuaParamMap
										.put("imgid",
												id);
								songhuaParamMap
										.put("rosenum",
												huanum);
								toGetHttpData(
										Constant.URL_RosePriseOneImg,
										songhuaParamMap,
										0,huanum);
							}
						}).show();
			}else if(hualeave+accountbalance < huaprice){
				new AlertDialog(ctx)
				.builder()
				.setTitle("提示")
				.setMsg("您的账户玫瑰、余额不足，请充值！")
				.setNegativeButton("取消",
						new View.OnClickListener() {
							@Override
							public void onClick(
									View v) {
							}
						})
				.setPositiveButton("确定",
						new View.OnClickListener() {
							@Override
							public void onClick(
									View v) {
								Intent intent = new Intent(ctx,Account.class);
								startMyActivity(ctx, intent);
							}
						}).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return istopay;
	}

	/**
	 * Both callbacks move to the UI thread. Errors for roses and reports show as a dialog and all
	 * others as a toast. huanumstr is used only by the rose reply, as the amount added to the rose
	 * count.
	 */
	private void toGetHttpData(String url, Map<String, String> paramMap,
			final int typeid ,final String huanumstr) {
		DataApi.getInstance().getReport(url, paramMap,
				new getHttpDataInterface<String>() {
					@Override
					public void setHttpErrorBackString(int code,
							final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								if(typeid == 0 || typeid == 3){
									LogUtil.ToastShowDialog(ctx, errorString);
								}else{
									LogUtil.ToastShow(ctx, errorString);
								}
							}
						});
					}

					@Override
					public void setHttpBackData(int code, final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// DataContentUtil.setDefault gets every code first; only
								// R.id.http_ok with a non-empty body changes the screen.
								DataContentUtil.setDefault(ctx, code);
								if (code == R.id.http_ok) {
									if (!data.isEmpty()) {
										if (typeid == 1) {
											LogUtil.ToastShow(ctx, data);
											zhan.setText("赞");
											isPrised = false;
											// Undoes one like on image 0's stored count: "7"
											// becomes "6", and stringaddordienum writes "6" back
											// to the bean.
											zhannum.setText(stringaddordienum(
													images.get(0).getImgzhan(), "-1", 1));
										} else if (typeid == 2) {
											LogUtil.ToastShow(ctx, data);
											isPrised = true;
											// A successful like adds one to the count and turns
											// the button into "取消", so the next tap unlikes.
											zhannum.setText(stringaddordienum(
													images.get(0).getImgzhan(), "1", 1));
											zhan.setText("取消");
										}else if(typeid == 3){
											LogUtil.ToastShowDialog(ctx, data);
											hideWaiting();
										}else if(typeid == 0){
											// Adds the sent amount to the rose count: 4 existing
											// plus "3" sent shows "7".
											huanum.setText(stringaddordienum(
													images.get(0).getImghua(), huanumstr, 2));
											LogUtil.ToastShowDialog(ctx, data);
											hideWaiting();
										}
									}
								}
							}
						});
					}
				});
	}

	/**
	 * Parses both strings and adds them, then stores the sum on image 0 as its like count (type 1)
	 * or its rose count (any other type), and returns it as text. If either string fails to parse,
	 * the sum stays 0 and "0" is stored.
	 */
	private String stringaddordienum(String num, String num2,int type) {
		int sum = 0;
		try {
			sum = Integer.parseInt(num) + Integer.parseInt(num2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(type == 1){
			images.get(0).setImgzhan(sum + "");
		}else{
			images.get(0).setImghua(sum + "");
		}
		return sum + "";
	}
	
	/**
	 * Text that does not parse as an int is treated as 0, so "abc" gets the "cannot be 0" toast,
	 * not the empty one.
	 */
	private boolean checkSongHuaNum(String num){
		boolean istrue = false;
		if(num.isEmpty()){
			LogUtil.ToastShow(ctx, "玫瑰数量不能为空！");
		}else{
			int numm = 0;
			try{
				numm = Integer.parseInt(num);
			}catch(Exception e){
			}
			if(numm == 0){
				LogUtil.ToastShow(ctx, "玫瑰数量不能为0！");
			}else{
				istrue = true;
			}
		}
		
		return istrue;
	}

	/**
	 * Shows or hides the top and bottom bars when an animation ends; the type given to the
	 * constructor picks the action.
	 */
	private class MyAnimationListener implements AnimationListener {

		int type = 0;

		public MyAnimationListener(int type) {
			this.type = type;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			switch (type) {
			case 0:
				toplayout.setVisibility(View.VISIBLE);
				bootomlayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				toplayout.setVisibility(View.GONE);
				bootomlayout.setVisibility(View.GONE);
				break;
			case 4:

				break;
			}
		}
	}

	/**
	 * The "fromid" sent here is the signed-in user's id, unlike the rose and like requests, where
	 * "fromid" is also the user and "toid" the owner. The reply is posted to the pager, so it runs
	 * on the UI thread.
	 */
	private void addData() {
		showWaiting();
		paramMap.put("imgid", id);
		paramMap.put("fromid", SzApplication.getInstance().getUserBean()
				.getUserid());
		DataApi.getInstance().getOneImg(Constant.URL_GetOneImg, paramMap,
				new getHttpDataInterface<ArrayList<ImgBean>>() {
					@Override
					public void setHttpErrorBackString(int code,
							final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								hideWaiting();
								LogUtil.ToastShow(ctx, errorString);
							}
						});
					}

					@Override
					public void setHttpBackData(int code,
							final ArrayList<ImgBean> data) {
						mViewPager.post(new Runnable() {

							@SuppressLint("NewApi")
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, code);
								if (code == R.id.http_ok) {
									if (data != null) {
										// The like state and first title come from
										// images.get(index); the top title is the first image's
										// pubtime, formatted by DateUtil.longToString2, and the
										// counters are the first image's.
										images = data;
										if (images.size() > 0) {
											title.setText(images.get(index)
													.getImginfo());
											if (images.get(index).isPrised()) {
												zhan.setText("取消");
											} else {
												zhan.setText("赞");
											}
											isPrised = images.get(index)
													.isPrised();
											setTopTitle(DateUtil
													.longToString2(images.get(0)
															.getPubtime()));
											title.setText(images.get(0)
													.getImginfo());
											huanum.setText(images.get(0)
													.getImghua());
											zhannum.setText(images.get(0)
													.getImgzhan());
										}
										adapter.notifyDataSetChanged();
									}
								}
							}
						});
					}
				});
	}

	/**
	 * Each page is a new ZoomImage loaded through ImageLoader with ic_empty as every placeholder.
	 * instantiateItem returns the view itself, so isViewFromObject compares by identity and
	 * destroyItem removes that same view.
	 */
	class TouchImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ZoomImage img = new ZoomImage(container.getContext());
			ImageLoader.getInstance().displayImage(
					images.get(position).getImgurl(),
					img,
					Constant_DisPlayImageOptions.getDefaultOption(
							R.drawable.ic_empty, R.drawable.ic_empty,
							R.drawable.ic_empty, false, false));
			container.addView(img, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			img.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press offers only "保存", which calls savePicture; it saves the pager's
					// current item rather than reading this page's position.
					new ActionSheetDialog(ctx)
							.builder()
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("保存", SheetItemColor.Red,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											savePicture();
										}
									}).show();

					return true;
				}
			});
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
