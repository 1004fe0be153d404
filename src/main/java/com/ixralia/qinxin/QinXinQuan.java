/*
 * Shows the signed-in user's post feed, with a header holding the profile cover, avatar, signature
 * and a tappable new-reminder strip. It pages posts into a pull-to-refresh list and handles the
 * adapter's callbacks for flowers, likes, shares and deletes. Each request is made with DataApi,
 * and every reply is posted back to the UI thread before it touches views or the shared beans
 * list. onResume reloads page 1 whenever isRefresh is set. A broadcast on the zhanandhua action
 * re-fetches only the reminder strip. The receiver registered in onCreate is removed in onDestroy.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.adapter.QinXinQuanAdapter;
import com.ixralia.qinxin.adapter.QinXinQuanAdapter.OnDeldeItemListener;
import com.ixralia.qinxin.adapter.QinXinQuanAdapter.OnTitlePopupListener;
import com.ixralia.qinxin.bean.DataBean;
import com.ixralia.qinxin.bean.QinXinQuanBean;
import com.ixralia.qinxin.bean.UserBean;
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
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.ShareUtil;
import com.ixralia.qinxin.view.CustomListView;
import com.ixralia.qinxin.view.CustomListView.OnLoadMoreListener;
import com.ixralia.qinxin.view.CustomListView.OnRefreshListener;
import com.ixralia.qinxin.view.CustomListView.onMyScrollListener;
import com.ixralia.qinxin.view.weixinvideo.VideoNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QinXinQuan extends BaseActivity implements OnClickListener{
	private QinXinQuanAdapter adapter=null;
	private CustomListView listView=null;
	/**
	 * The adapter's backing list. A page-1 load replaces it with the server's list and later pages
	 * are appended. Adapter callbacks index into it by item position.
	 */
	private ArrayList<QinXinQuanBean> beans=null;

	private LinearLayout qinxinquan_headtishi=null;
	/**
	 * Shared by the list and reminder requests. A reminder request therefore also sends whatever
	 * "page" entry the last list request left in it.
	 */
	private Map<String, String> paramMap=null;
	//相册封面
	private ImageView bgImg = null;
	private ImageView user_icon = null;
	private ImageView righticon=null;
	private ImageView tishi_img = null;
	private TextView qin_username = null;
	private TextView qx_sign = null;
	private TextView tishi_num = null;

	/**
	 * The 1-based page requested next. A failed request on a later page steps it back by one.
	 */
	private int page=1;
	/**
	 * Starts true so the first onResume loads the feed. It is set again before opening screens
	 * that can change the feed or cover, so coming back reloads.
	 */
	private boolean isRefresh=true;

	private Map<String, String> dianzhanparamMap=null;
	private Map<String, String> huaparamMap=null;
	private Map<String, String> delparamMap=null;
	/**
	 * The user id is read once here and reused as "fromid" in every request except the reminder
	 * request, which reads it again each time.
	 */
	private String fromid="";

	private ShareUtil shareUtil=null;
	private LayoutInflater inflater=null;

	/**
	 * Point at the views of the flower dialog shown most recently, since a fresh view is inflated
	 * each time the dialog opens.
	 */
	private EditText songhua_ed=null;
	private ImageView songhua_jian=null,songhua_add=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qinxinquan);
		fromid=SzApplication.getInstance().getUserBean().getUserid();

		// The header is inflated apart from the content view, and findView attaches it to the list
		// with addHeaderView.
		View headview=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.qinxinquan_head, null, false);
		findView(headview);
		setHeadImg(SzApplication.getInstance().getUserBean());

		//广播接受者
		IntentFilter ift=new IntentFilter();
		// Any broadcast with this action refreshes only the reminder strip, not the post list.
		ift.addAction("com.ixralia.qinxin.zhanandhua");
		registerReceiver(br, ift);
	}

	//广播接受者
	private BroadcastReceiver br=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			addTiXinData();
		}
	};

	/**
	 * A null user leaves the header images and text as they are.
	 */
	private void setHeadImg(UserBean userBean) {
		if (userBean!=null) {
			ImageLoader.getInstance().displayImage(userBean.getBgImgPath(), bgImg, Constant_DisPlayImageOptions.getDefaultOption(R.drawable.bgimg_bg, R.drawable.bgimg_bg, R.drawable.bgimg_bg,false));
			ImageLoader.getInstance().displayImage(userBean.getUserimg(), user_icon, Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_headicon, R.drawable.default_headicon, R.drawable.default_headicon,true));

			qin_username.setText(userBean.getUsername());
			qx_sign.setText(userBean.getUserSignature());
		}
	}



	/**
	 * Binds the header and top-bar views, creates the maps and helpers, and wires up every list
	 * and adapter listener. It must run before setHeadImg and before the first onResume load,
	 * because those use the views and maps it creates.
	 */
	private void findView(View headview) {
		setTopBack("发现");
		setTopTitle("情信圈");
		setTopRightImg(R.drawable.xianjiicon).setOnClickListener(this);
		righticon=setTopRightImg(R.drawable.xianjiicon);

		listView=(CustomListView) findViewById(R.id.list_view);


		qinxinquan_headtishi=(LinearLayout) headview.findViewById(R.id.qinxinquan_headtishi);
		tishi_img=(ImageView) headview.findViewById(R.id.tishi_img);
		tishi_num=(TextView) headview.findViewById(R.id.tishi_num);

		bgImg = (ImageView) headview.findViewById(R.id.iv_mtopimg);
		user_icon = (ImageView) headview.findViewById(R.id.user_icon);
		qin_username = (TextView) headview.findViewById(R.id.qin_username);
		qx_sign = (TextView) headview.findViewById(R.id.qx_sign);



		// Created before the adapter, so the adapter starts with this same empty list.
		beans=new ArrayList<QinXinQuanBean>();
		paramMap=new HashMap<String, String>();
		dianzhanparamMap=new HashMap<String, String>();
		delparamMap=new HashMap<String, String>();
		huaparamMap=new HashMap<String, String>();
		shareUtil=new ShareUtil(ctx);
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The reminder strip stays hidden until a reminder reply with data arrives.
		qinxinquan_headtishi.setVisibility(View.GONE);
		qinxinquan_headtishi.setOnClickListener(this);
		user_icon.setOnClickListener(this);
		bgImg.setOnClickListener(this);


		listView.addHeaderView(headview);
		adapter=new QinXinQuanAdapter(ctx, beans);
		listView.setAdapter(adapter);
		// Load-more is on, and with auto-load it fires as the user nears the end of the list.
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		//下拉刷新
		//下拉刷新和加载更多listview
		listView.setOnRefreshListener(new OnRefreshListener() {  
			@Override  
			public void onRefresh() {  
				listView.postDelayed(new Runnable(){  
					@Override  
					public void run() {  
						// Resetting to page 1 makes addListData replace the list instead of
						// appending.
						page=1;
						//获取数据
						addData();
					}  
				}, 500);  
			}  
		});  
		listView.setOnLoadListener(new OnLoadMoreListener() {   //加载更多

			@Override
			public void onLoadMore() {

				listView.postDelayed(new Runnable(){  
					@Override  
					public void run() { 
						// The page advances only when more than one post is loaded. With zero or
						// one post, load-more asks for the current page again.
						if (beans.size()>1) {
							page=page+1;
						}
						//获取数据
						addListData();
					}  
				}, 500);  

			}
		});
		//listview点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		/**
		 * 送花、点赞、分享回调
		 */
		adapter.setTitlePopupListener(new OnTitlePopupListener(){

			// The first argument picks the action: 0 is flowers, 1 is like or unlike, and 2 is
			// share. iposition is the index of the post in beans.
			@Override
			public void getTitlePopPositon(final int position, final int iposition,
					final String imgid, final String toid,final String username,final String userimg, boolean isPrised) {
				if (position==0) {//送花
					View songhuaview=inflater.inflate(R.layout.item_songhua, null);
					songhua_ed=(EditText) songhuaview.findViewById(R.id.hua_ednum);
					songhua_jian=(ImageView) songhuaview.findViewById(R.id.hua_jian);
					songhua_add=(ImageView) songhuaview.findViewById(R.id.hua_add);
					songhua_jian.setOnClickListener(QinXinQuan.this);
					songhua_add.setOnClickListener(QinXinQuan.this);

					// The count is checked first, then isToPayHua. A request is sent here only
					// when the stock of roses already covers the count. Otherwise isToPayHua shows
					// its own dialog and may send the request itself.
					new AlertWheelDialog(ctx).builder().setMsgView(songhuaview)
					.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							final String huanum=songhua_ed.getText().toString();
							if (!checkSongHuaNum(huanum)) {
								return;
							}
							if (isToPayHua(toid,imgid,huanum,iposition)) {
								//送花操作
								huaparamMap.put("fromid", fromid);
								huaparamMap.put("toid", toid);
								huaparamMap.put("imgid", imgid);
								huaparamMap.put("rosenum", huanum);
								// This bean stands in for the sender. On success, toGetHttpData
								// puts it first in the post's flower list.
								UserBean bean=new UserBean();
								bean.setUserid(SzApplication.getInstance().getUserBean().getUserid());
								bean.setUsername(SzApplication.getInstance().getUserBean().getUsername());
								bean.setRoseNum(huanum);
								showWaiting();
								toGetHttpData(Constant.URL_RosePriseOneImg,  huaparamMap, 0, position,bean,iposition);
							}
						}
					}).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}else if (position==1) {//点赞
					dianzhanparamMap.put("fromid", fromid);
					dianzhanparamMap.put("toid", toid);
					dianzhanparamMap.put("imgid", imgid);
					// Like and unlike use typeids 2 and 1. toGetHttpData only hides the spinner
					// for these, so the list isn't updated locally after a like.
					if (isPrised) {//已经点赞
						//取消点赞网路请求
						toGetHttpData(Constant.URL_CancelUserImgPrise, dianzhanparamMap, 1, position,null,iposition);
					}else {
						//点赞网络请求
						toGetHttpData(Constant.URL_LovePriseOneImg, dianzhanparamMap, 2, position,null,iposition);
					}

				}else if (position==2) {//分享
					// The share link carries the user id and the post id as logid.
					shareUtil.showShare1(Constant.URL_GetShare+"?fromid="+fromid+"&logid="+imgid,username,userimg);
				}
			}

		});
		listView.setOnMyScroll(new onMyScrollListener() {

			@Override
			public void onMyScroll(int mFirstItemIndex, int mLastItemIndex) {
				// Clears the play flag of any post whose index falls outside the visible range.
				// notifyDataSetChanged runs once for each post it clears.
				for (int i = 0; i < beans.size(); i++) {
					if (beans.get(i).isVideoPlay()) {
						if (i<mFirstItemIndex||i>mLastItemIndex) {
							beans.get(i).setVideoPlay(false);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		//删除
		adapter.setOnDeldeItemListener(new OnDeldeItemListener() {

			@Override
			public void getItemPosition(int position, String imgid) {
				// The delete callback passes the item position as both position and mposition.
				// toGetHttpData removes beans at that index on success.
				delparamMap.put("fromid", fromid);
				delparamMap.put("imgid", imgid);
				showWaiting();
				toGetHttpData(Constant.URL_DeleteImg, delparamMap, 3, position,null,position);
			}
		});


		// A long press on the camera icon opens the text-only post screen and sets isRefresh, so
		// returning reloads the feed.
		righticon.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Intent intent=new Intent(ctx,FaShuoShuoWenZi.class);
				startMyActivity(ctx, intent);
				isRefresh=true;
				return true;
			}
		});


	}


	/*----------------送花------------------*/
	private boolean isToPayHua(final String toid, final String imgid,final String huanum, final int position) {
		// Returns true only when the stock of roses covers the count. The two other outcomes show
		// a dialog and return false.
		boolean isLiAli=false;
		int rosePucharseNum=0;//剩余的花
		int accountBalance=0;//余额
		int huanumI=0;//要送的花
		try {
			// Each value is parsed as a float and truncated, so "2.9" gives 2. If a parse throws,
			// the values after it in this block stay 0.
			huanumI=(int) Float.parseFloat(huanum);
			rosePucharseNum=(int) Float.parseFloat(SzApplication.getInstance().getUserBean().getRoseLeave());
			accountBalance=(int) Float.parseFloat(SzApplication.getInstance().getUserBean().getAccountBalance());
		} catch (Exception e) {
		}

		// For example, with 3 roses, a balance of 10 and 5 to send, 3 < 5 but 13 >= 5. The
		// purchase dialog opens, and confirming sends the same request as a direct gift. With a
		// balance of 1 the total is 4 < 5, so a dialog offers the account screen.
		if (rosePucharseNum>=huanumI) {//花够
			//直接送花
			isLiAli=true;
		}else if (rosePucharseNum<huanumI&&rosePucharseNum+accountBalance>=huanumI) {//花不够，钱够
			//提示用户是否购买
			new AlertDialog(ctx).builder().setTitle("提示")
			.setMsg("您的账户玫瑰库存不够，玫瑰价格需要1元一朵，需要购买吗?")
			.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					//送花
					huaparamMap.put("fromid", fromid);
					huaparamMap.put("toid", toid);
					huaparamMap.put("imgid", imgid);
					huaparamMap.put("rosenum", huanum);
					showWaiting();
					UserBean bean=new UserBean();
					bean.setUserid(SzApplication.getInstance().getUserBean().getUserid());
					bean.setUsername(SzApplication.getInstance().getUserBean().getUsername());
					bean.setRoseNum(huanum);
					toGetHttpData(Constant.URL_RosePriseOneImg, huaparamMap,0,position,bean,position);
				}
			}).show();
		}else if (rosePucharseNum+accountBalance<huanumI) {//都不够
			//提示用户充值
			new AlertDialog(ctx).builder().setTitle("提示")
			.setMsg("您的账户玫瑰、余额不足，请充值！")
			.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					//充值
					Intent intent=new Intent(ctx,Account.class);
					startMyActivity(ctx, intent);
				}
			}).show();
		}
		return isLiAli;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// Handles the flower dialog's minus and plus buttons and the header and top-bar taps.
		switch (v.getId()) {
		case R.id.hua_jian:
			try {
				int num=Integer.parseInt(songhua_ed.getText().toString());
				// Minus never goes below 1, and plus stops at 99. Text that fails to parse resets
				// the field to "0".
				if (num>1) {
					songhua_ed.setText((num-1)+"");
				}
			} catch (Exception e) {
				songhua_ed.setText("0");
				e.printStackTrace();
			}

			break;
		case R.id.hua_add:
			try {
				int num=Integer.parseInt(songhua_ed.getText().toString());
				if (num<99) {
					songhua_ed.setText((num+1)+"");
				}
			} catch (Exception e) {
				songhua_ed.setText("0");
				e.printStackTrace();
			}
			break;
		case R.id.iv_mtopimg:
			  new ActionSheetDialog(ctx)
		        .builder()
		        .setCancelable(false)
		        .setCanceledOnTouchOutside(false)
		        .addSheetItem("更换相册封面", SheetItemColor.Black,
		                new OnSheetItemClickListener() {
		                    @Override
		                    public void onClick(int which) {
		                    	//更换相册封面
		                    	Intent intent=new Intent(ctx,GenHuanFengMian.class);
		    					intent.putExtra("backType", "情信圈");
		    					startMyActivity(ctx, intent);
		    					isRefresh=true;
		                    }
		                }).show();
			break;
		case R.id.user_icon:
			Intent intenticon=new Intent(ctx,MyPhoto.class);
			intenticon.putExtra("titleType", "情信圈");
			startMyActivity(ctx, intenticon);
			break;
		case R.id.qinxinquan_headtishi://点赞头像提示
			// Tapping the reminder hides the strip before opening the like list, so it stays gone
			// until the next reminder reply.
			qinxinquan_headtishi.setVisibility(View.GONE);
			Intent intent1=new Intent(ctx,DianZhanList.class);
			intent1.putExtra("type", "all");
			intent1.putExtra("backType", "情信圈");
			startMyActivity(ctx, intent1);
			break;
		case R.id.top_rigntimg:
			new ActionSheetDialog(ctx)
			.builder()
			.setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.addSheetItem("拍照", SheetItemColor.Black,
					new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					Intent intent=new Intent(ctx,FaShuoShuo.class);
					intent.putExtra("type", "camear");
					startMyActivity(ctx, intent);
					isRefresh=true;
				}
			})
			.addSheetItem("从手机相册获取", SheetItemColor.Black,
					new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					Intent intent=new Intent(ctx,FaShuoShuo.class);
					intent.putExtra("type", "phone");
					startMyActivity(ctx, intent);
					isRefresh=true;
				}
			})
			.addSheetItem("小视频", SheetItemColor.Black,
					new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					Intent intent=new Intent(ctx,VideoNewActivity.class);
					startMyActivity(ctx, intent);
					isRefresh=true;
				}
			})
			.show();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onResume() {
		// Going back to page 1 here makes the list request replace beans instead of appending to
		// it.
		if (isRefresh) {
			showWaiting();
			page=1;
			addData();
		}
		isRefresh=false;
		super.onResume();
	}

	/**
	 * typeid selects the follow-up: 0 flowers, 1 unlike, 2 like, 3 delete. position is the popup
	 * action or the item index, and mposition is the index in beans. For flowers it is the post
	 * that gets userBean.
	 */
	private void toGetHttpData(String url,Map<String, String> paramMap,final int typeid,final int position,final UserBean userBean,final int mposition){
		DataApi.getInstance().getReport(url, paramMap, new getHttpDataInterface<String>() {

			@Override
			public void setHttpErrorBackString(int code, final String errorString) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideWaiting();
						// A flower error is shown with ToastShowDialog, and errors of every other
						// typeid with ToastShow.
						if (typeid!=0) {
							LogUtil.ToastShow(ctx, errorString);
						}else {
							LogUtil.ToastShowDialog(ctx, errorString);
						}
					}
				});
			}

			@Override
			public void setHttpBackData(final int code, final String data) {
				runOnUiThread(new Runnable() {
					public void run() {
						DataContentUtil.setDefault(ctx, code);
						// Only a reply with the http_ok code and a non-empty body counts as
						// success. Any other reply just hides the spinner.
						if (code==R.id.http_ok&&!data.isEmpty()) {
							if (typeid==0) {//送花
								LogUtil.ToastShowDialog(ctx, data);
								beans.get(mposition).getRosepersons().add(0,userBean);
								hideWaiting();
								adapter.notifyDataSetChanged();
							}else if (typeid==3){//删除
								hideWaiting();
								// The post is removed by the index captured when the request
								// started.
								beans.remove(position);
								adapter.notifyDataSetChanged();
							}
						}else {
							hideWaiting();
						}
					}
				});
			}
		});
	}


	/**
	 * 获取情信圈列表和提醒数据
	 */
	private void addData(){
		// A full reload fetches the list and the reminder strip with two separate requests. Their
		// replies can arrive in either order.
		addListData();
		addTiXinData();
	}
	/**
	 * 获取情信圈提醒数据
	 */
	private void addTiXinData(){
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		DataApi.getInstance().getQinXinTiXin(Constant.URL_QinXinTiXin, paramMap, new getHttpDataInterface<UserBean>() {

			@Override
			public void setHttpErrorBackString(int code, String errorString) {
			}

			@Override
			public void setHttpBackData(final int code, final UserBean data) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Any error or a null reply hides the strip. The error callback does
						// nothing, so an error leaves the strip as it was.
						if (code==R.id.http_ok&&data!=null) {//更新头像
							setTiShiData(data);
						}else {//隐藏头像
							qinxinquan_headtishi.setVisibility(View.GONE);
						}
					}
				});
			}

		});

	}
	/**
	 * 设置点赞头像
	 */
	private void setTiShiData(UserBean userBean) {
		// The strip shows one avatar, the one in the reply, and the count of new messages.
		qinxinquan_headtishi.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(userBean.getUserimg(), tishi_img, Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_headicon, R.drawable.default_headicon, R.drawable.default_headicon, true));
		tishi_num.setText(userBean.getQinxintixinNum()+"条新消息");
	}
	/**
	 * 获取情信圈列表数据
	 */
	private void addListData(){
		// page is read when the request is built. The success and failure paths read it again
		// later to choose between replace and append.
		paramMap.put("fromid", fromid);
		paramMap.put("page", page+"");
		DataApi.getInstance().getQinXinQuan(Constant.URL_QinXinQuan, paramMap, new getHttpDataInterface<DataBean>() {

			@Override
			public void setHttpErrorBackString(int code, final String errorString) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideWaiting();
						LogUtil.ToastShow(ctx, errorString);
						// A failed load-more goes back a page, so the next one asks for it again.
						if (page>1) {
							page=page-1;
						}
						listView.onRefreshComplete();
						listView.onLoadMoreComplete();
					}
				});
			}

			@Override
			public void setHttpBackData(int code, final DataBean data) {
				hideWaiting();
				DataContentUtil.setDefault(ctx, code);
				// On success the list work is posted to listView so it runs on the UI thread. The
				// spinner and default handling run first, on whatever thread delivered the reply.
				if (R.id.http_ok==code&&data!=null) {
					listView.post(new Runnable() {
						@Override
						public void run() {
							// Page 1 swaps in the reply's own list object. adapter.setData then
							// points the adapter at it, so later appends reach the adapter.
							if (page==1) {
								beans=data.getQinXinQuanBeans();
							}else {
								beans.addAll(data.getQinXinQuanBeans());
							}
							// An empty result (DataApi has already toasted "没有数据了！") still
							// refreshes the header and ends the refresh and load-more states.
							setHeadImg(data.getUserBean());
							adapter.setData(beans);
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							listView.onLoadMoreComplete();
						}
					});
				}else {
					// A bad code or a null body is handled like the error callback, without the
					// toast: step back a page and end both loading states.
					if (page>1) {
						page=page-1;
					}
					listView.onRefreshComplete();
					listView.onLoadMoreComplete();
				}
			}
		});
	}

	/**
	 * 检测送花数量
	 */
	private boolean checkSongHuaNum(String num){
		boolean isOK=false;
		int numm = 0;
		// An empty field and a zero count are rejected with different toasts. Text that doesn't
		// parse leaves numm at 0, so "abc" gets the zero message.
		if (num.isEmpty()) {
			LogUtil.ToastShow(ctx, "玫瑰数量不能为空！");
		}else {
			try {
				numm=Integer.parseInt(num);
			} catch (Exception e) {}
			if (numm==0) {
				LogUtil.ToastShow(ctx, "玫瑰数量不能为0！");
			}else {
				isOK=true;
			}
		}
		return isOK;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that onCreate registered, so broadcasts stop after the activity
		// is destroyed.
		unregisterReceiver(br);
		super.onDestroy();
	}
}
