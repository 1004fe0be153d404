/*
 * Shows the users the current user follows, page by page, in a list with pull-to-refresh and
 * load-more. page is the only paging state: a refresh sets it to 0, a load-more raises it, and
 * addData sends it with the user id and a position. A reply for page 0 replaces the list and any
 * other page is appended. Every reply path ends the list's refresh and load-more indicators.
 * Tapping a row opens that user's detail screen.
 */
package com.ixralia.qinxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixralia.qinxin.adapter.MainTab2Adapter;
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
 * 关注列表
 */
public class GuanZhuList extends BaseActivity {
	private MainTab2Adapter adapter = null;
	private CustomListView listView = null;
	private ArrayList<UserBean> beans = null;
	private Map<String, String> paramMap = null;
	/**
	 * Zero-based page number sent to the server.
	 */
	private int page = 0;
	/**
	 * Back-button label from the caller; the default label is used when it is empty.
	 */
	private String backType="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfans);
		if(getIntent().hasExtra("backType"))
		{
			backType=getIntent().getStringExtra("backType");
		}
		findView();
	}

	private void findView() {
		if(!backType.isEmpty())
		{
			setTopBack(backType);
		}
		else {
		setTopBack("我");
		}
		setTopTitle("关注");
		listView = (CustomListView) findViewById(R.id.list_view);
		beans = new ArrayList<UserBean>();
		paramMap = new HashMap<String, String>();
		adapter = new MainTab2Adapter(ctx, beans);
		adapter.setIsShowOnlineType(true);
		listView.setAdapter(adapter);
		// Load-more is switched off here until setOnLoadListener below turns it on again.
		listView.setCanLoadMore(false);
		listView.setAutoLoadMore(true);
		showWaiting();
		addData();
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Resetting to page 0 makes the reply replace the list instead of
						// appending to it.
						page = 0;
						addData();
					}
				}, 500);
			}
		});

		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// page advances only once more than one row is loaded. With 0 or 1 rows,
						// the same page is requested again.
						if (beans.size() > 1)
							page++;
						addData();
					}
				}, 500);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(ctx, PersonDetalInfo.class);
				// Passes both the viewer's id and the tapped user's id to the detail screen.
				intent.putExtra("fromid", SzApplication.getInstance().getUserBean().getUserid());
				intent.putExtra("toid", beans.get((int)id).getUserid());
				startMyActivity(ctx, intent);
				
				
			}
		});

	}

	/**
	 * 加载数据
	 */
	private void addData() {
		paramMap.put("fromid", SzApplication.getInstance().getUserBean()
				.getUserid());
		paramMap.put("page", page + "");
		// Fallback coordinates, sent when no location is available.
		String jing = "120";
		String wei = "35";
		if (SzApplication.getInstance().getTencentLocation() != null) {
			paramMap.put("jing", SzApplication.getInstance()
					.getTencentLocation().getLongitude() + "");
			paramMap.put("wei", SzApplication.getInstance()
					.getTencentLocation().getLatitude() + "");
		} else {
			paramMap.put("jing", jing);
			paramMap.put("wei", wei);
		}

		DataApi.getInstance().getContacts(Constant.URL_GetAllGuanZhu, paramMap,
				new getHttpDataInterface<ArrayList<UserBean>>() {
					@Override
					public void setHttpErrorBackString(int flag,
							final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								LogUtil.ToastShow(ctx, errorString);
								listView.onLoadMoreComplete();
								// Failures end both indicators too, so neither keeps spinning
								// after an error.
								listView.onRefreshComplete();
							}
						});
					}

					@Override
					public void setHttpBackData(final int flag,
							final ArrayList<UserBean> data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx,
										flag);
								if (R.id.http_ok == flag) {// 如果数据获取成功
									// A null list leaves the rows already shown unchanged.
									if (data != null) {
										// beans is reassigned to the returned list, so later pages
										// are appended to that list; setData hands the new
										// reference to the adapter.
										if (page == 0) {
											beans = data;
										} else {
											beans.addAll(data);
										}
										adapter.setData(beans);
										adapter.notifyDataSetChanged();
									}
								}
								listView.onLoadMoreComplete();
								listView.onRefreshComplete();
							}
						});
					}
				});

	}
}
