/*
 * Shows another user's profile, identified by the fromid and toid intent extras, and offers the
 * actions a viewer can take on that user. onCreate wires the views, then addData requests the
 * profile and hands it to setTextValue, which fills the views and caches userBean and the
 * isAttensioned, isBlack and canCall flags. onClick reads those flags to decide which actions to
 * offer. Follow, blacklist, report, remark, revoke and call-request actions all go through
 * toGetHttp, which calls addData again after a successful non-empty reply so the flags and views
 * match the server. A direct call first fetches price and time, then goToCall opens the audio
 * screen unless the network is 2g.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.adapter.MyGridAdapter;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.SheetItemColor;
import com.ixralia.qinxin.dialog.widget.AlertCallDialog;
import com.ixralia.qinxin.dialog.widget.AlertDialog;
import com.ixralia.qinxin.dialog.widget.AlertEditDialog;
import com.ixralia.qinxin.net.NetworkConnection;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.LogUtil.GetJuBaoInterface;
import com.ixralia.qinxin.view.MyGridView;
import com.ixralia.qinxin.yuzhixun.activity.AudioConverseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonDetalInfo extends BaseActivity implements OnClickListener {
	private EditText per_sign = null, item_edit = null;
	private TextView per_birther = null, per_qingan = null, per_work = null,
			mes_name = null, mes_age = null, mes_xinzuo = null,
			mes_guanzhu = null, mes_fans = null, mes_pri1 = null,
			me_tv1hua = null, me_tv2xin = null, me_qinxinmin = null,
			me_sign = null, me_times = null, me_qingan = null, me_work = null,
			per_gz_tv = null,per_gz_icon=null,per_call = null, per_call_icon = null;
	private ImageView person_img = null;
	private MyGridView gridView = null;
	private MyGridAdapter adapter = null;
	private ArrayList<String> images = null;
	private LinearLayout guanzhu = null, call = null, per_ll2 = null;
	private LayoutInflater inflater = null;
	/**
	 * Each map is built once in findView and reused across requests. sparamMap holds only fromid
	 * and toid; the other maps are refilled with their keys just before each send.
	 */
	private Map<String, String> paramMap = null, reportparamMap = null,
			sparamMap = null, applycall = null, remarkmap = null;
	/**
	 * getStringExtra returns null when an extra is absent. backType keeps its empty default unless
	 * the intent carries it.
	 */
	private String fromid = "", toid = "",backType="";
	/**
	 * Cached from the last loaded profile. They decide which menu items and button labels appear,
	 * so they are only current after a reload through addData.
	 */
	private boolean isAttensioned = false, isBlack = false, canCall = false;
	private UserBean userBean = null;
	/**
	 * Set from the price reply in the call branch of onClick and passed to goToCall.
	 */
	private float callUserPrice = 0, callTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persondetalinfo);
		fromid = getIntent().getStringExtra("fromid");
		toid = getIntent().getStringExtra("toid");
		if(getIntent().hasExtra("backType"))
			backType= getIntent().getStringExtra("backType");
		// findView must run before addData, because addData writes into paramMap, which findView
		// creates.
		findView();
		showWaiting();
		addData();
		// Broadcasts this intent action each time the screen is created, before the profile has
		// loaded.
		sendBroadcast(new Intent("com.ixralia.mainactivity.recontact"));
	}


	/**
	 * Called on create and again after every successful action in toGetHttp. Each call re-puts the
	 * same two ids into paramMap, so the map never grows.
	 */
	private void addData() {
		paramMap.put("fromid", fromid);
		paramMap.put("toid", toid);
		DataApi.getInstance().getUserInfo(Constant.URL_GetUserInfo, paramMap,
				new getHttpDataInterface<UserBean>() {
					@Override
					public void setHttpErrorBackString(int code,
							String errorString) {
						hideWaiting();
						LogUtil.ToastShow(ctx, errorString);
					}

					@Override
					public void setHttpBackData(int code, final UserBean data) {
						hideWaiting();
						DataContentUtil.setDefault(ctx, code);
						// On an error code or a null bean the views stay unfilled and userBean
						// stays null, so every click keeps showing the loading toast.
						if (code == R.id.http_ok && data != null) {
							// Posting to the grid view's queue runs setTextValue on the UI thread,
							// which is needed because it touches views.
							gridView.post(new Runnable() {
								public void run() {
									setTextValue(data);
								}
							});
						}
					}
				});

	}

	private void findView() {
		setTopBack(backType);
		setTopTitle("详细资料");
		setTopRightImg(R.drawable.diandiandian).setOnClickListener(this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		gridView = (MyGridView) findViewById(R.id.noScrollgridview);
		guanzhu = (LinearLayout) findViewById(R.id.per_guanzhu);
		per_ll2 = (LinearLayout) findViewById(R.id.per_ll2);
		call = (LinearLayout) findViewById(R.id.per_call);
		mes_name = (TextView) findViewById(R.id.mes_name);
		mes_xinzuo = (TextView) findViewById(R.id.mes_shui);
		mes_age = (TextView) findViewById(R.id.mes_age);
		mes_pri1 = (TextView) findViewById(R.id.mes_pri1);
		mes_guanzhu = (TextView) findViewById(R.id.mes_guanzhu);
		mes_fans = (TextView) findViewById(R.id.mes_fans);
		me_tv1hua = (TextView) findViewById(R.id.me_tv1hua);
		me_tv2xin = (TextView) findViewById(R.id.me_tv2xin);
		me_sign = (TextView) findViewById(R.id.me_sign);
		me_times = (TextView) findViewById(R.id.me_times);
		me_qingan = (TextView) findViewById(R.id.me_qingan);
		me_work = (TextView) findViewById(R.id.me_work);
		per_gz_tv = (TextView) findViewById(R.id.per_gz_tv);
		per_gz_icon= (TextView) findViewById(R.id.per_gz_icon);
		per_call = (TextView) findViewById(R.id.per_call_tv);
		per_call_icon = (TextView) findViewById(R.id.per_call_icon);
		me_qinxinmin = (TextView) findViewById(R.id.me_qinxinmin);
		person_img = (ImageView) findViewById(R.id.mes_img);
		images = new ArrayList<String>();
		paramMap = new HashMap<String, String>();
		remarkmap = new HashMap<String, String>();
		reportparamMap = new HashMap<String, String>();
		sparamMap = new HashMap<String, String>();
		applycall = new HashMap<String, String>();
		adapter = new MyGridAdapter(ctx, images);
		gridView.setAdapter(adapter);
		person_img.setOnClickListener(this);
		per_ll2.setOnClickListener(this);
		guanzhu.setOnClickListener(this);
		call.setOnClickListener(this);
		// These ids never change for the lifetime of the screen, so sparamMap is filled once and
		// shared by follow, unfollow, blacklist, revoke and the call price request.
		sparamMap.put("fromid", fromid);
		sparamMap.put("toid", toid);
		// Tapping any photo opens the full photo list for toid, the same target the per_ll2 row
		// opens. The tapped position is not used.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ctx, MyPhoto.class);
				intent.putExtra("userid", toid);
				startMyActivity(ctx, intent);
			}
		});
	}

	/**
	 * Stores the bean first so that onClick stops refusing clicks once the views are filled.
	 */
	private void setTextValue(UserBean data) {
		userBean = data;
		ImageLoader.getInstance().displayImage(data.getUserimg(), person_img,
				Constant_DisPlayImageOptions.getDefaultOption(
						R.drawable.default_headicon,
						R.drawable.default_headicon,
						R.drawable.default_headicon, true));
		// A non-empty remark set by the viewer takes precedence over the user's own name.
		if (data.getRemark().isEmpty())
			mes_name.setText(data.getUsername());
		else
			mes_name.setText(data.getRemark());
		// Only the value "0" gets the red background and the first sex icon; any other value,
		// including an unexpected one, gets the blue style.
		if (data.getUsersex().equals("0")) {
			mes_age.setBackgroundResource(R.drawable.button_redbg);
			mes_age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sex_nvicon, 0, 0, 0);
		} else {
			mes_age.setBackgroundResource(R.drawable.button_bulebg);
			mes_age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sex_nanicon, 0, 0, 0);
		}
		mes_age.setText(data.getUserage());
		mes_xinzuo.setText(data.getConstellation());
		mes_guanzhu.setText("关注  "+data.getUserAttensionNum());
		mes_fans.setText("粉丝  "+data.getUserAttensionedNum());
		mes_pri1.setText(data.getUserPrice() + "元/分钟");
		me_tv1hua.setText(data.getTodayRosepraiseNum());
		me_tv2xin.setText(data.getTodayLovepraiseNum());
		me_qinxinmin.setText(data.getUsername());
		me_sign.setText(data.getUserSignature());
		me_times.setText(data.getCallTotalNumFormat());
		me_qingan.setText(data.getEmotional());
		me_work.setText(data.getCareer());
		if (data.isAttensioned()){
			per_gz_tv.setText("已关注");
			per_gz_icon.setBackgroundResource(R.drawable.duihao_icon);
		}else{
			per_gz_tv.setText("加关注");
			per_gz_icon.setBackgroundResource(R.drawable.add_guanzhu);
		}
		// These flags are copied after the labels are set and drive every later branch in onClick.
		isAttensioned = data.isAttensioned();
		isBlack = data.isBlack();
		canCall = data.isCanCall();
		if (canCall){
			per_call.setText("通话");
			per_call_icon.setBackgroundResource(R.drawable.call_black);
		}else{
			per_call_icon.setBackgroundResource(R.drawable.jiahao_icon);
			per_call.setText("申请通话");
		}
		// At most three media paths are shown. For example, a list of five paths keeps only the
		// first three, and a list of two keeps both.
		images.clear();
		if (data.getUserMediaPathlist().size() > 3)
			images.addAll(data.getUserMediaPathlist().subList(0, 3));
		else
			images.addAll(data.getUserMediaPathlist());
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// Every branch below reads userBean or the cached flags, so clicks are refused until the
		// first profile load succeeds.
		if (userBean == null) {
			LogUtil.ToastShow(ctx, "数据在加载中！");
			return;
		}
		switch (v.getId()) {
		case R.id.mes_img:
			Intent lookicon = new Intent(ctx, LookImage.class);
			lookicon.putExtra("imageurl", userBean.getUserimg());
			// The avatar's on-screen position and current size are passed to LookImage.
			// overridePendingTransition(0, 0) turns off the default activity animation.
			int[] location = new int[2];
			person_img.getLocationOnScreen(location);
			lookicon.putExtra("locationX", location[0]);
			lookicon.putExtra("locationY", location[1]);
			lookicon.putExtra("width", person_img.getWidth());
			lookicon.putExtra("height", person_img.getHeight());
			startActivity(lookicon);
			overridePendingTransition(0, 0);
			break;
		case R.id.per_guanzhu:
			// Unfollowing needs a confirmation sheet, while following is sent immediately. Reply
			// types 3 and 4 both reload the profile on success.
			if (isAttensioned) {
				new ActionSheetDialog(ctx).builder()
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setTitle("更多")
						.addSheetItem("取消关注", SheetItemColor.Black,
								new OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										toGetHttp(Constant.URL_Relieve,
												sparamMap, 3);
									}
								}).show();
			} else {
				toGetHttp(Constant.URL_Attension, sparamMap, 4);
			}
			break;
		case R.id.per_call:
			if (canCall) {
				// The client number is what goToCall passes to the call screen, so an empty one
				// stops here before any request is sent.
				if (userBean.getClientNumber().isEmpty()) {
					LogUtil.ToastShow(ctx, "对方账号不能为空！");
					return;
				}
				showWaiting();
				DataApi.getInstance().getCallPrice(Constant.URL_CallPrice,
						sparamMap,
						new getHttpDataInterface<Map<String, Float>>() {

							@Override
							public void setHttpErrorBackString(int code,
									final String errorString) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideWaiting();
										LogUtil.ToastShow(ctx, errorString);
									}
								});
							}

							@Override
							public void setHttpBackData(final int code,
									final Map<String, Float> data) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideWaiting();
										DataContentUtil.setDefault(ctx, code);
										// Both keys must be present. If either is missing, nothing
										// further happens after the waiting indicator is hidden.
										if (R.id.http_ok == code&& data != null
												&& data.containsKey("userPrice")&& data.containsKey("callTotalTime")) {
											callUserPrice = data.get("userPrice");
											callTime = data.get("callTotalTime");
											// A price of 0 counts as a free call whatever the time
											// is, and goToCall receives -1 as the time.
											if (callUserPrice == 0) {
												String mm = "对方是免费通话哦~";
												goToCall(-1, "免费", mm);
											} else if (callTime > 5&& callTime < 5000) {
												String mm = "对方价格是" + callUserPrice+ "元分钟,最多只能通话" + (callTime / 60)+ "分钟~";
												goToCall(callTime, "价格："+ callUserPrice + "元/分钟", mm);
				
											} else if (callTime >= 5000) {
												String mm = "对方价格是" + callUserPrice+ "元分钟,您的余额比较充足";
												goToCall(callTime, "价格："+ callUserPrice + "元/分钟",
														mm);
											} else {
												LogUtil.ToastShow(ctx,"您的账户余额不足!");
											}
										}
									}
								});
							}
						});
			} else {
				// When direct calling is not allowed, a request dialog is shown with the viewer's
				// own avatar from the application and this user's avatar.
				final AlertCallDialog alertCallDialog = new AlertCallDialog(ctx);
				alertCallDialog
						.builder()
						.setIcon1(SzApplication.getInstance().getUserBean()
								.getUserimg())
						.setIcon2(userBean.getUserimg())
						.setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
						.setPositiveButton("发送", new OnClickListener() {

							@Override
							public void onClick(View v) {
								String subject = alertCallDialog.getEditString();
								// An empty message is replaced by a fixed default text, so the
								// request always carries a subject.
								if (subject.isEmpty())
									subject = "能和你做朋友吗?";
								applycall.put("fromid", fromid);
								applycall.put("toid", toid);
								applycall.put("subject", subject);
								toGetHttp(Constant.URL_ApplyCall, applycall, 7);
							}
						}).show();
			}
			break;
		case R.id.per_ll2:
			Intent intent = new Intent(ctx, MyPhoto.class);
			intent.putExtra("userid", toid);
			startMyActivity(ctx, intent);
			break;
		case R.id.top_rigntimg:
			// The menu is built from the cached flags, so its items reflect the last reload rather
			// than any request still in flight.
			ActionSheetDialog actionSheetDialog = new ActionSheetDialog(ctx)
					.builder();
			actionSheetDialog.builder().setCancelable(false)
					.setCanceledOnTouchOutside(false).setTitle("更多");
			// Adding a remark is offered only when calling is allowed, the viewer follows the
			// user, and the user is not blacklisted.
			if (canCall && isAttensioned && !isBlack) {
				actionSheetDialog.addSheetItem("添加备注", SheetItemColor.Black,
						new OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								showDialogEdit();

							}
						});
			}
			if (isAttensioned)
				actionSheetDialog.addSheetItem("取消关注", SheetItemColor.Black,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								toGetHttp(Constant.URL_Relieve, sparamMap, 3);
							}
						});
			else
				actionSheetDialog.addSheetItem("添加关注", SheetItemColor.Black,
						new OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								toGetHttp(Constant.URL_Attension, sparamMap, 4);
							}
						});
			if (canCall) {
				actionSheetDialog.addSheetItem("解除通话权限",
						SheetItemColor.Black, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								toGetHttp(Constant.URL_DelContact, sparamMap, 6);
							}
						});
			}
			// Exactly one of the two blacklist items is added, chosen by isBlack. Their reply
			// types are 2 and 1 respectively.
			if (isBlack)
				actionSheetDialog.addSheetItem("移出黑名单",
						SheetItemColor.Black, new OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								toGetHttp(Constant.URL_OutBlackBoard, sparamMap,
										2);
							}
						});
			else
				actionSheetDialog.addSheetItem("加入黑名单",
						SheetItemColor.Black, new OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								toGetHttp(Constant.URL_BlackBoard, sparamMap, 1);
							}
						});
			// 添加举报
			actionSheetDialog.addSheetItem("举报", SheetItemColor.Black,
					new OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							// The report type chosen in the dialog goes out as typeid. Reply type
							// 0 shows the server text in a dialog instead of a toast.
							LogUtil.ToasttoJuBaoDialog(ctx,
									new GetJuBaoInterface() {

										@Override
										public void setJuBao(String type) {
											reportparamMap.put("fromid", fromid);
											reportparamMap.put("toid", toid);
											reportparamMap.put("typeid", type);
											toGetHttp(Constant.URL_Report,
													reportparamMap, 0);
										}
									});
						}
					}).show();
			break;

		default:
			break;
		}
	}

	/**
	 * callTime is -1 for free calls and otherwise the fetched value. price and mm are display
	 * texts built by the caller.
	 */
	private void goToCall(float callTime, String price, String mm) {
		// On a 2g network only an alert is shown and no call starts; the confirm button just
		// closes it.
		if (NetworkConnection.getCurrentNetType(ctx).equals("2g")) {
			new AlertDialog(ctx).builder().setTitle("提示")
					.setMsg("当前为2g网络，不适合通话！")
					.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();
		} else {
			LogUtil.ToastShow(ctx, mm);

			Intent intenta = new Intent(ctx, AudioConverseActivity.class);
			// REORDER_TO_FRONT brings an existing instance of the call activity forward instead of
			// stacking a new one.
			intenta.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intenta.putExtra("call_client", userBean.getClientNumber());
			intenta.putExtra("userheadimg", userBean.getUserimg());
			intenta.putExtra("userheadname", userBean.getUsername());
			intenta.putExtra("userid", userBean.getUserid());
			intenta.putExtra("callprice", price);
			intenta.putExtra("calltime", callTime);
			// call_type is always 1 from this screen.
			intenta.putExtra("call_type", 1);
			startActivity(intenta);
		}
	}

	// type selects how the server reply is shown; the profile is reloaded afterwards
	private void toGetHttp(String url, Map<String, String> paramMap,
			final int type) {
		// The waiting indicator is hidden on both the error and the success path. Both callbacks
		// post to the UI thread because they update views.
		showWaiting();
		DataApi.getInstance().getReport(url, paramMap,
				new getHttpDataInterface<String>() {
					@Override
					public void setHttpErrorBackString(int code,
							final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								LogUtil.ToastShow(ctx, errorString);
							}
						});
					}

					@Override
					public void setHttpBackData(final int code,
							final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, code);
								// Any successful reply with non-empty text is shown first. Types 0
								// to 4 use the dialog or the custom toast, and 5 to 9 use the
								// plain toast. addData then reloads the profile so the flags and
								// labels catch up. An empty reply shows nothing and skips the
								// reload.
								if (code == R.id.http_ok && !data.isEmpty()) {
									switch (type) {
									case 0:
										LogUtil.ToastShowDialog(ctx, data);
										break;
									case 1:
										LogUtil.MyToastShow(ctx, data);
										break;
									case 2:
										LogUtil.MyToastShow(ctx, data);
										break;
									case 3:
										LogUtil.MyToastShow(ctx, data);
										break;
									case 4:
										LogUtil.MyToastShow(ctx, data);
										break;
									case 5:
										LogUtil.ToastShow(ctx, data);
										break;
									case 6:
										LogUtil.ToastShow(ctx, data);
										break;
									case 7:
										LogUtil.ToastShow(ctx, data);
										break;
									case 8:
										LogUtil.ToastShow(ctx, data);
										break;
									case 9:
										LogUtil.ToastShow(ctx, data);
										break;
									default:
										break;
									}
									addData();
								}
							}
						});
					}
				});
	}

	private void showDialogEdit() {
		// The edit field is kept in a field so the confirm listener can read it after inflation.
		// Inflating with a null root means the view gets no parent layout parameters.
		View view = inflater.inflate(R.layout.item_edit, null);
		item_edit = (EditText) view.findViewById(R.id.item_edid);
		new AlertEditDialog(ctx).builder().setTitle("添加备注").setMsg(view)
				.setCancelable(false)
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both buttons hide the soft keyboard before anything else happens.
						hideInputIME(v);
					}
				})
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						hideInputIME(v);
						// Empty input does nothing. Otherwise the name view shows the remark at
						// once, and the reload after a successful type 8 reply shows it again from
						// the server, since setTextValue prefers a non-empty remark.
						if (!item_edit.getText().toString().isEmpty()) {
							mes_name.setText(item_edit.getText().toString());
							remarkmap.put("fromid", fromid);
							remarkmap.put("toid", toid);
							remarkmap.put("mess", item_edit.getText()
									.toString());
							toGetHttp(Constant.URL_Remark, remarkmap, 8);
						}
					}
				}).show();
	}

}
