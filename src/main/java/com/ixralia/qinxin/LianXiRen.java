/*
 * Shows the signed-in user's contacts as a paged list fetched from the server through
 * DataApi.getContacts. A pull-down refresh sets page to 0, and a scroll to the end moves to the
 * next page; both run addData after a 500 ms delay. A successful reply replaces the list when page
 * is 0 and is appended otherwise, and the adapter is then given beans again. Tapping a row opens
 * PersonDetalInfo for that contact and sets canRefresh, so the next onResume reloads the list from
 * page 0.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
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

public class LianXiRen extends BaseActivity implements View.OnClickListener {
	private MainTab2Adapter adapter = null;
	private CustomListView listView = null;

	/**
	 * List backing the adapter; a page-0 reply replaces this reference with the reply's own list,
	 * and later pages are appended to that list.
	 */
	private ArrayList<UserBean> beans = null;
	private Map<String, String> paramMap = null;
	/**
	 * Zero-based page sent as "page"; it is read again when a reply arrives to choose between
	 * replacing and appending.
	 */
	private int page = 0;
	/**
	 * Starts true so the first onResume loads page 0; onResume clears it and a row tap sets it
	 * again.
	 */
	private boolean canRefresh = true;
	private String backType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxiren);

		if (getIntent().hasExtra("backType")) {
			backType = getIntent().getStringExtra("backType");
		}

		findView();
	}

	private void findView() {
		if (!backType.isEmpty()) {
			setTopBack(backType);
		} else {
			setTopBack();
		}
		setTopTitle("联系人");

		listView = (CustomListView) findViewById(R.id.list_view);

		beans = new ArrayList<UserBean>();
		paramMap = new HashMap<String, String>();
		adapter = new MainTab2Adapter(ctx, beans);
		adapter.setIsShowOnlineType(true);
		listView.setAdapter(adapter);
		// 设置可以下拉和上拉
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);

		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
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
						// The page moves forward only when more than one contact is already
						// listed, e.g. 20 entries at page 0 ask for page 1, while 0 or 1 entries
						// ask for the same page again.
						if (beans.size() > 1) {
							page++;
						}
						addData();
					}
				}, 500);
			}
		});

		// 每一项的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ctx, PersonDetalInfo.class);
				intent.putExtra("fromid", SzApplication.getInstance()
						.getUserBean().getUserid());
				intent.putExtra("toid", beans.get((int) id).getUserid());
				startMyActivity(ctx, intent);

				canRefresh = true;
			}
		});
	}

	@Override
	protected void onResume() {
		// The list restarts at page 0, whose reply replaces it.
		if (canRefresh) {
			page = 0;
			showWaiting();
			addData();
		}
		// Cleared on every resume, so coming back from anywhere but a contact's detail page keeps
		// the current list.
		canRefresh = false;

		super.onResume();
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	// 获取联系人
	private void addData() {
		// page 分页 0为第一项
		// jing wei 经纬度
		paramMap.put("fromid", SzApplication.getInstance().getUserBean()
				.getUserid());
		// paramMap is reused across calls, so each key is overwritten here before every request.
		paramMap.put("page", page+"");
		
		String jing = "120";
		String wei="35";
		if (SzApplication.getInstance().getTencentLocation()!=null) {
			paramMap.put("jing", SzApplication.getInstance()
					.getTencentLocation().getLongitude()+"");
			paramMap.put("wei", SzApplication.getInstance()
					.getTencentLocation().getLatitude()+"");
		} else {
			paramMap.put("jing", jing+"");
			paramMap.put("wei", wei+"");
		}

		DataApi.getInstance().getContacts(Constant.URL_GetContacts, paramMap,
				new getHttpDataInterface<ArrayList<UserBean>>() {
					@Override
					public void setHttpErrorBackString(int httpcode,
							final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								LogUtil.ToastShow(ctx, errorString);
								// Both indicators are reset because a failed request may have come
								// from either a refresh or a load-more.
								listView.onLoadMoreComplete();
								listView.onRefreshComplete();
							}
						});
					}

					@Override
					public void setHttpBackData(final int httpcode,
							final ArrayList<UserBean> data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, httpcode);
								// A non-OK code or a null list leaves the shown contacts
								// unchanged; the indicators below are still reset.
								if (R.id.http_ok == httpcode) {
									if (data != null) {
										if (page == 0) {
											beans = data;
										} else {
											beans.addAll(data);
										}
										// setData is needed because a page-0 reply gives beans a
										// new list object that the adapter was not built with.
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
