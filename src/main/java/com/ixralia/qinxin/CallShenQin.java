/*
 * Lists pending call requests from other users and lets the current user accept one or dismiss
 * them all. The list is fetched on open and on pull-to-refresh, replacing beans and pushing it
 * into the adapter; the "全部忽略" header action is visible only while the list is non-empty.
 * Accepting comes through the adapter's callback, and dismissing sends one delete request per
 * listed user. Both go through toGetHttpData, which reloads the list after each successful reply.
 * Tapping a row opens that user's detail page with "fromid" and "toid" extras.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixralia.qinxin.adapter.CallShenQinAdapter;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通话申请
 * 
 */
public class CallShenQin extends BaseActivity implements View.OnClickListener {
	private CallShenQinAdapter adapter = null;
	private CustomListView listView = null;
	/**
	 * The list is replaced by the server's list rather than edited in place, so adapter.setData
	 * must follow every reload.
	 */
	private ArrayList<UserBean> beans = null;
	private Map<String, String> paramMap = null;
	/**
	 * Separate map for accept requests, keeping their fromid/toid apart from the list request's
	 * map.
	 */
	private Map<String, String> receiveparamMap = null;
	private TextView rightstr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxiren);
		findView();
	}

	private void findView() {
		setTopBack("消息");
		setTopTitle("通话申请");
		// onClick handles this header view under R.id.top_setting.
		rightstr = setTopRightTitle("全部忽略");
		rightstr.setOnClickListener(this);
		rightstr.setVisibility(View.GONE);
		receiveparamMap = new HashMap<String, String>();
		paramMap = new HashMap<String, String>();
		listView = (CustomListView) findViewById(R.id.list_view);
		beans = new ArrayList<UserBean>();
		adapter = new CallShenQinAdapter(ctx, beans);
		listView.setAdapter(adapter);
		// 关闭上拉加载更多
		listView.setCanLoadMore(false);
		// The waiting indicator is shown only for the first load; refreshes rely on the list's own
		// refresh header.
		showWaiting();
		addData();
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Waits 500 ms before reloading; addData's callbacks end the refresh with
				// onRefreshComplete.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						addData();
					}
				}, 500);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, PersonDetalInfo.class);
				intent.putExtra("backType", "通话申请");
				intent.putExtra("fromid", SzApplication.getInstance().getUserBean().getUserid());
				// The row id is cast to int and used as an index into beans.
				intent.putExtra("toid", beans.get((int) id).getUserid());
				startMyActivity(ctx, intent);
			}
		});
		// 同意通话申请
		adapter.setOnReceivedListener(new CallShenQinAdapter.OnReceivedListener() {
			@Override
			public void getItemPosition(int mposition) {
				receiveparamMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
				receiveparamMap.put("toid", beans.get(mposition).getUserid());
				toGetHttpData(Constant.URL_ApplyCallThrough, receiveparamMap, 1);
			}
		});
		// The load above is asynchronous, so beans is still empty here and the action stays hidden
		// until the callback shows it.
		if (beans.size()<1) {
			rightstr.setVisibility(View.GONE);
		}else{
			rightstr.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_setting:
			// 全部忽略
			Map<String, String> map;
			// Sends one request per entry with typeid 3 (no toast); each success triggers its own
			// reload, so 4 entries can cause up to 4 reloads.
			for (int i = 0; i < beans.size(); i++) {
				map = new HashMap<String, String>();
				map.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
				map.put("toid", beans.get(i).getUserid());
				toGetHttpData(Constant.URL_DeleteOneApply, map, 3);
			}
			break;
		default:
			break;
		}
	}

	private void addData() {
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		// 未通过的申请列表
		DataApi.getInstance().getAllLoseapply(Constant.URL_AllLoseApply, paramMap,
				new getHttpDataInterface<ArrayList<UserBean>>() {
					@Override
					public void setHttpErrorBackString(int code, final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								LogUtil.ToastShow(ctx, errorString);
								listView.onRefreshComplete();
								adapter.notifyDataSetChanged();
							}
						});
					}

					@Override
					public void setHttpBackData(final int code, final ArrayList<UserBean> data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, code);
								// On a failed code the previous list is kept, but visibility, the
								// adapter and the refresh header are still updated.
								if (R.id.http_ok == code && data != null) {
									beans = data;
									adapter.setData(beans);
								}
								if (beans.size()<1) {
									rightstr.setVisibility(View.GONE);
								}else{
									rightstr.setVisibility(View.VISIBLE);
								}
								// 刷新数据
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							}
						});
					}
				});
	}

	/**
	 * typeid 1 adds a "通话验证通过！" toast on success; every value reloads the list on success. On that
	 * path the indicator shown here is hidden by addData's callback rather than here.
	 */
	private void toGetHttpData(String url, Map<String, String> paramMap, final int typeid) {
		showWaiting();
		DataApi.getInstance().getReport(url, paramMap, new getHttpDataInterface<String>() {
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
			public void setHttpBackData(final int code, final String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DataContentUtil.setDefault(ctx, code);
						if (code == R.id.http_ok && !result.isEmpty()) {
							if (typeid == 1) {
								LogUtil.MyToastShow(ctx, "通话验证通过！");
							}
							// 获取数据
							addData();
						} else {
							hideWaiting();
						}
					}
				});
			}
		});
	}
}
