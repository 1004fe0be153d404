/*
 * Lists three reward tasks fetched from the server and lets the user claim a rose for a task whose
 * state is "2". onCreate calls findView, which wires the three rows, draws the default states,
 * then calls addData. addData replaces beans and the three isget fields only when the reply holds
 * exactly three tasks, and setGetState redraws the rows from those fields. onClick reads a row's
 * state and either shows a toast or calls toGetHttpData with that task's id. A claim that gets a
 * non-empty reply calls addData again, so the row is redrawn from the server's new state.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralia.qinxin.bean.GetMeiGui;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Account_GetMeiGui extends BaseActivity implements View.OnClickListener {

	/**
	 * text1 to text3 show the state of rows item_lay1 to item_lay3, in that order.
	 */
	private TextView text1 = null;
	private TextView text2 = null;
	private TextView text3 = null;
	
	/**
	 * Each field starts at "1", so every row reads as unfinished until a server reply replaces it.
	 */
	private String isget1 = "1";//"1"未完成，"2"完成但未领取，"3"完成并且领取
	private String isget2 = "1";
	private String isget3 = "1";
	
	/**
	 * Holds no tasks until a reply with exactly three arrives; index 0, 1 and 2 map to rows 1, 2
	 * and 3.
	 */
	private ArrayList<GetMeiGui> beans = null;

	private Map<String, String>  paramMap = null;
	/**
	 * The same map serves every claim; fromid and taskid are overwritten before each send.
	 */
	private Map<String, String>  paramMapGetRose = null;
	
	private ShareUtil shareUtil = null;
	
	private LinearLayout item_lay1 = null;
	private LinearLayout item_lay2 = null;
	private LinearLayout item_lay3 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_getmeigui);
		findView();
	}

	private void findView() {
		setTopBack("我");
		setTopTitle("我要拿玫瑰");
		
		text1 = (TextView) findViewById(R.id.myac_selset);
		text2 = (TextView) findViewById(R.id.myac_selset2);
		text3 = (TextView) findViewById(R.id.myac_selset3);
		
		item_lay1 = (LinearLayout) findViewById(R.id.item_lay1);
		item_lay2 = (LinearLayout) findViewById(R.id.item_lay2);
		item_lay3 = (LinearLayout) findViewById(R.id.item_lay3);

		item_lay1.setOnClickListener(this);
		item_lay2.setOnClickListener(this);
		item_lay3.setOnClickListener(this);
		
		shareUtil = new ShareUtil(ctx);//转发社交平台
		beans = new ArrayList<GetMeiGui>();

		paramMap = new HashMap<String, String>();
		paramMapGetRose = new HashMap<String, String>();
		
		// The defaults are drawn before the request starts, so the rows show text while the data
		// loads.
		setGetState();
		addData();
	}

	private void setGetState(){
		setTextColor(text1, isget1);
		setTextColor(text2, isget2);
		setTextColor(text3, isget3);
	}
	/**
	 * 根据状态设置文字
	 * @param textview 文本控件
	 * @param isget 当前的状态
	 */
	private void setTextColor(TextView textview,String isget){
		// A state other than "1", "2" or "3" leaves the text view as it was; states "1" and "3"
		// share one color, and only "2" gets its own.
		if (isget.equals("2")) {
			textview.setText(getResources().getString(R.string.accmeigui_str3));
			textview.setTextColor(Color.parseColor("#0baa10"));
		}else if (isget.equals("1")) {
			textview.setText(getResources().getString(R.string.accmeigui_str3a));
			textview.setTextColor(Color.parseColor("#7f7f7f"));
		}else if (isget.equals("3")) {
			textview.setTextColor(Color.parseColor("#7f7f7f"));
			textview.setText(getResources().getString(R.string.accmeigui_str4));
		}
	}

	private void addData() {
		showWaiting();
		// Put again on each call, so a reload sends the current user's id under the same key.
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		DataApi.getInstance().getAllTask(Constant.URL_AllTask, paramMap, new getHttpDataInterface<ArrayList<GetMeiGui>>() {
			@Override
			public void setHttpErrorBackString(int code, final String errorString) {
				// Both callbacks move onto the UI thread with runOnUiThread before they hide the
				// waiting view or show a toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaiting();
						LogUtil.ToastShow(ctx, errorString);
					}
				});
			}

			@Override
			public void setHttpBackData(final int code,final ArrayList<GetMeiGui> data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaiting();
						// Called for every reply code; only R.id.http_ok goes on to update the
						// states.
						DataContentUtil.setDefault(ctx, code);
						if (R.id.http_ok==code) {
							// A null list or any other size keeps the previous beans and states; a
							// reply with two tasks, for example, changes nothing on screen.
							if (data!=null&&data.size()==3) {
								beans=data;
								//设置当前的状态
								isget1=beans.get(0).getState();
								isget2=beans.get(1).getState();
								isget3=beans.get(2).getState();
								setGetState();
							}
						}
					}
				});
			}
		});
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		// beans reaches size 3 only after a successful load, so every click before that point ends
		// in this toast.
		if (beans.size()<3) {
			LogUtil.ToastShow(ctx, "数据加载失败！");
			return;
		}
		switch (v.getId()) {
		case R.id.item_lay1:
			if(isget1.equals("1")){
				LogUtil.ToastShowDialog(ctx, "任务未完成哦！");
			}else if(isget1.equals("2")){
				//传递过去领取玫瑰
				paramMapGetRose.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
				// Row 1 claims the task at index 0.
				paramMapGetRose.put("taskid", beans.get(0).getId());
				toGetHttpData(Constant.URL_GetTaskRose,paramMapGetRose,1);
			}else if(isget1.equals("3")){
				LogUtil.ToastShowDialog(ctx, "任务已经领取过了哦！");
			}
			break;
		case R.id.item_lay2://邀请好友
			// The invite row checks no state before sharing; the state is checked only after a
			// share reports success.
			shareUtil.showShare3(Constant.URL_APP, Constant.URL_APP, new ShareUtil.OnSuccessListener() {
				@Override
				public void onSuccess() {
					// Reloads the tasks, then three seconds after the share reads isget2 as reloaded.
					addData();
					// If the reload has not answered within 3000 ms, the check below sees the
					// state from before the share.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							//分享之后三秒后开始
							if (isget2.equals("1")) {
								LogUtil.ToastShowDialog(ctx, "任务未完成哦！");
							}else if (isget2.equals("2")) {
								paramMapGetRose.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
								paramMapGetRose.put("taskid", beans.get(1).getId());
								// Row 2 claims the task at index 1.
								toGetHttpData(Constant.URL_GetTaskRose,paramMapGetRose,2);
							}else if (isget2.equals("3")) {
								LogUtil.ToastShowDialog(ctx, "任务已经领取过了哦！");
							}
						}
					}, 3000);
				}
			});
			break;
		case R.id.item_lay3:
			if(isget3.equals("1")){
				LogUtil.ToastShowDialog(ctx, "任务未完成哦！");
			}else if(isget3.equals("2")){
				paramMapGetRose.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
				paramMapGetRose.put("taskid", beans.get(2).getId());
				// Row 3 works like row 1 but uses the task at index 2.
				toGetHttpData(Constant.URL_GetTaskRose,paramMapGetRose,3);
			}else if(isget3.equals("3")){
				LogUtil.ToastShowDialog(ctx, "任务已经领取过了哦！");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 发送数据到服务器领取玫瑰
	 * @param Url 接口地址
	 * @param paramMap 参数
	 * @param typeid 任务序号
	 */
	private void toGetHttpData(String Url, Map<String, String> paramMap,final int typeid) {
		// Both callbacks below call hideWaiting, so the waiting view closes whether the request
		// succeeds or fails.
		showWaiting();
		DataApi.getInstance().getReport(Url, paramMap , new getHttpDataInterface<String>() {
			@Override
			public void setHttpErrorBackString(int code, final String errorString) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaiting();
						LogUtil.ToastShow(ctx, errorString);
					}
				});
			}
			@Override
			public void setHttpBackData(final int code, final String data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaiting();
						DataContentUtil.setDefault(ctx, code);
						if (R.id.http_ok==code) {
							// Only a non-empty ok reply shows a dialog and reloads the tasks; an
							// empty reply changes nothing on screen.
							if (!data.isEmpty()) {
								LogUtil.ToastShowDialog(ctx, data);
								addData();
							}
						}
					}
				});
			}
		});
	}
}
