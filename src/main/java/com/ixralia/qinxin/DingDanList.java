/*
 * Shows the signed-in user's account records as a paged list. addData posts the user id and the
 * current page: page 1 replaces the list and later pages are appended. Pull-to-refresh resets page
 * to 1, and load-more advances it before fetching. A failed or non-ok response on a later page
 * steps page back, so the same page is requested next time.
 */
package com.ixralia.qinxin;

import android.os.Bundle;

import com.ixralia.qinxin.adapter.DingDanAdapter;
import com.ixralia.qinxin.bean.DingDanBean;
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

public class DingDanList extends BaseActivity {

	private DingDanAdapter adapter = null;
	private CustomListView listView = null;

	private ArrayList<DingDanBean> beans = null;
	private Map<String, String> paramMap = null;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdanlist);
		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("订单列表");
		paramMap = new HashMap<String, String>();
		listView = (CustomListView) findViewById(R.id.list_view);
		beans = new ArrayList<DingDanBean>();
		adapter = new DingDanAdapter(ctx, beans);
		listView.setAdapter(adapter);
		
		// Auto load-more triggers onLoadMore when the end of the list is reached. The first load
		// runs here, before the listeners are set.
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		showWaiting();
		addData();
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
					// Refresh restarts at page 1, so its response replaces the whole list.
					page = 1;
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
						// The page advances only once more than one record is shown. With 0 or 1
						// rows, load-more fetches the current page again; for example page 1 with
						// one row requests page 1 and replaces the list.
						if (beans.size() > 1){ 
							page = page + 1;
						}
						addData();
					}
				}, 500);
			}
		});
	}

	private void addData() {
		paramMap.put("fromid", SzApplication.getInstance()
				.getUserBean().getUserid());
		paramMap.put("page", page + "");
		DataApi.getInstance().getDingDanList(Constant.URL_AccountRecord, paramMap, new getHttpDataInterface<ArrayList<DingDanBean>>() {
			
			@Override
			public void setHttpErrorBackString(int code, final String errorString) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaiting();
						LogUtil.ToastShow(ctx, errorString);
						// A failed load-more goes back a page, so the next one asks for it again.
						if (page > 1) {
							page = page - 1;
						}
						listView.onRefreshComplete();
						listView.onLoadMoreComplete();
					}
				});
			}
			
			@Override
			public void setHttpBackData(final int code, final ArrayList<DingDanBean> data) {
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaiting();
						DataContentUtil.setDefault(ctx, code);
						if (R.id.http_ok == code && data != null) {
							if (page == 1) {
								// Page 1 takes the response list itself as beans; later pages
								// append to it.
								beans = data;
							} else { 
								// An empty later page means there are no more records. page is not
								// stepped back here, so the next load-more asks for the page after
								// it.
								if (data.size() == 0) {
									LogUtil.ToastShow(ctx, "没有订单了！");
								}
								beans.addAll(data);
							}
							adapter.setData(beans);
						} else if (page > 1) {
							page = page - 1;
						}
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						listView.onLoadMoreComplete();
					}
				});
			}
		});
	}
}
