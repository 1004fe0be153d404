/*
 * Shows a list of entries fetched for the signed-in user, chosen by the "type" extra: "hua",
 * "zhan" or "all". The "all" type merges both sub-lists from the unread endpoint. The list loads
 * on the first onResume only, pull-to-refresh merely closes its indicator, and load-more is off.
 * Tapping a row opens PersonDetalInfo for that entry's user. Long-pressing offers to delete that
 * entry or all entries, and the top-right clear action, visible only while the list is non-empty,
 * deletes all. Every delete goes through toGetHttp, which reloads the list after a successful
 * response.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixralia.qinxin.adapter.DianZhanListAdapter;
import com.ixralia.qinxin.bean.DianZhanBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DianZhanList extends BaseActivity implements View.OnClickListener {

	private DianZhanListAdapter adapter = null;
	private CustomListView listView = null;

	/**
	 * Replaced by the server's list on "hua" or "zhan" loads, so code must read this field each
	 * time rather than keep an older reference.
	 */
	private ArrayList<DianZhanBean> beans = null;
	private Map<String, String> paramMap = null;
	/**
	 * Shared by both delete paths: batch delete adds "encode" and single delete removes it, so
	 * each request carries only its own keys.
	 */
	private Map<String, String> paramMap2 = null;
	/**
	 * Overwritten in onCreate by the "type" extra, so this default does not outlive onCreate.
	 */
	private String type = "hua";
	private String backType = "";
	private TextView rightTv = null;
	/**
	 * Lets onResume load only once. Coming back to this screen later, for example from
	 * PersonDetalInfo, shows the list as it was until a delete reloads it.
	 */
	private boolean canRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianzhanlist);
		type = getIntent().getStringExtra("type");
		if (getIntent().hasExtra("backType")) {
			backType = getIntent().getStringExtra("backType");
		}
		findView();
	}

	@Override
	protected void onResume() {
		if (canRefresh) {
			showWaiting();
			addData();
		}
		// The flag is cleared on the first pass too, so only that first resume fetches data.
		canRefresh = false;
		super.onResume();
	}

	private void findView() {
		// When backType is given it labels the back control; otherwise a fixed label is used.
		if (!backType.isEmpty()) {
			setTopBack(backType);
		} else {
			setTopBack("相册");
		}
		setTopTitle("消息");
		rightTv = setTopRightTitle("清空");
		rightTv.setOnClickListener(this);
		// Hidden until addData sees a non-empty list, which also keeps the clear-all handler from
		// running on an empty list.
		rightTv.setVisibility(View.GONE);

		listView = (CustomListView) findViewById(R.id.list_view);
		beans = new ArrayList<DianZhanBean>();
		paramMap = new HashMap<String, String>();
		paramMap2 = new HashMap<String, String>();
		adapter = new DianZhanListAdapter(ctx, beans);
		listView.setAdapter(adapter);

		// All entries arrive in one response, so paging is off.
		listView.setCanLoadMore(false);
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh does not fetch again; the indicator just closes after 500 ms.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 500);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long location) {
				Intent intent = new Intent(ctx, PersonDetalInfo.class);
				intent.putExtra("backType", "消息");
				intent.putExtra("fromid", SzApplication.getInstance()
						.getUserBean().getUserid());
				// The row id passed in as location is used as the index into beans to find the
				// entry's user.
				intent.putExtra("toid", beans.get((int) location).getUserBean().getUserid());
				startMyActivity(ctx, intent);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view,
					int position, final long location) {
				// The row stays marked as selected while the sheet is open; cancel and each sheet
				// item clear the mark.
				view.setSelected(true);
				new ActionSheetDialog(ctx)
						.builder()
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								view.setSelected(false);
							}
						})
						.addSheetItem(
								"清空所有消息",
								ActionSheetDialog.SheetItemColor.Black,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										view.setSelected(false);

										// Builds a comma-joined id list. For ids 3 and 7 the loop
										// gives ",3,7", and substring(1) drops the leading comma
										// to send "3,7".
										String ids = "";
										for (int i = 0; i < beans.size(); i++) {
											ids = ids + "," + beans.get(i).getId();
										}
										paramMap2.put("fromid", SzApplication
												.getInstance().getUserBean()
												.getUserid());
										paramMap2.put("id", ids.substring(1));
										// "encode" marks the batch request; the single-delete path
										// removes it again because paramMap2 is shared.
										paramMap2.put("encode", "encode");
										toGetHttp(Constant.URL_DeleteMoreDianZhan,
												paramMap2, 0, 0);
										
									}
								})
						.addSheetItem(
								"删除",
								ActionSheetDialog.SheetItemColor.Black,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										view.setSelected(false);
										paramMap2.put("fromid", SzApplication
												.getInstance().getUserBean()
												.getUserid());
										paramMap2.put("id", beans.get(
												(int) location).getId());
										// Removes the batch marker that an earlier clear-all may
										// have left in the shared map.
										paramMap2.remove("encode");
										toGetHttp(Constant.URL_DeleteDianZhan,
												paramMap2, (int) location, 1);
									}
								}).show();
				return true;
			}
		});
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Clicks from rightTv are matched against R.id.top_setting here; any other id does
		// nothing.
		case R.id.top_setting:
			new ActionSheetDialog(ctx)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem(
							"清空所有信息",
							ActionSheetDialog.SheetItemColor.Red,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// Same id joining as the long-press clear-all: one leading
									// comma per id, with the first comma removed by substring(1).
									String ids = "";
									for (int i = 0; i < beans.size(); i++) {
										ids = ids + "," + beans.get(i).getId();
									}
									paramMap2.put("fromid", SzApplication
											.getInstance().getUserBean()
											.getUserid());
									paramMap2.put("id", ids.substring(1));
									paramMap2.put("encode", "encode");
									toGetHttp(Constant.URL_DeleteMoreDianZhan,
											paramMap2, 0, 0);
									
								}
							}).show();
			break;
		}
	}
	
	/**
	 * Posts a delete request with the given map and does not remove rows locally. A successful
	 * response refetches the whole list, and a failure only shows the error toast. The position
	 * argument is not read.
	 */
	private void toGetHttp(final String url, final Map<String, String> paramMap2, final int position, final int del) {
		showWaiting();
		DataApi.getInstance().getReport(url, paramMap2,
				new getHttpDataInterface<String>() {

					@Override
					public void setHttpErrorBackString(int id,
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
					public void setHttpBackData(final int id, final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, id);
								if (id == R.id.http_ok && !data.isEmpty()) {
									// Both del values reload the full list, so single and batch
									// deletes end the same way.
									if (del == 1) {
										addData();
									} else {
										addData();
									}
								}
							}
						});
					}
				});
	}

	private void addData() {
		String url;
		// Only "all" uses the unread endpoint; "hua" and "zhan" share the other endpoint and
		// differ only in which sub-list is taken from the response.
		if (type.equals("all")) {
			url = Constant.URL_DianZhanUnRead;
		} else {
			url = Constant.URL_AllDianZhanOrHua;
		}
		paramMap.put("fromid", SzApplication.getInstance().getUserBean()
				.getUserid());

		DataApi.getInstance().getAllDianZhanOrHua(url, paramMap,
				new getHttpDataInterface<DianZhanBean>() {

					@Override
					public void setHttpErrorBackString(int id,
							final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								LogUtil.ToastShow(ctx, errorString);
								listView.onLoadMoreComplete();
								listView.onRefreshComplete();
							}
						});
					}

					@Override
					public void setHttpBackData(final int id,
							final DianZhanBean data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, id);
								if (R.id.http_ok == id && data != null) {
									// The current list is emptied first. If the expected sub-list
									// is null, the field stays empty and the clear action hides.
									beans.clear();
									if (type.equals("hua")
											&& data.getHuaBeans() != null) {
										beans = data.getHuaBeans();
										adapter.setData(beans);
									} else if (type.equals("zhan")
											&& data.getDianZhanBeans() != null) {
										beans = data.getDianZhanBeans();
										adapter.setData(beans);
									} else if (type.equals("all")) {
										// For "all", a missing sub-list counts as empty. Hua
										// entries come first, then zhan entries, so 2 and 3
										// entries give 5 rows in that order.
										ArrayList<DianZhanBean> huaBeans = new ArrayList<DianZhanBean>();
										ArrayList<DianZhanBean> dianZhanBeans = new ArrayList<DianZhanBean>();
										if (data.getHuaBeans() != null) {
											huaBeans = data.getHuaBeans();
										}
										if (data.getDianZhanBeans() != null) {
											dianZhanBeans = data.getDianZhanBeans();
										}
										beans.clear();
										beans.addAll(huaBeans);
										beans.addAll(dianZhanBeans);
										adapter.setData(beans);
									}
								}
								// The clear action's visibility follows the list size after every
								// response that reaches this callback, including non-ok ids.
								if (beans != null && beans.size() > 0) {
									rightTv.setVisibility(View.VISIBLE);
								} else {
									rightTv.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
								// Both indicators are closed on this success path as in the error
								// path, so neither indicator stays shown after a response.
								listView.onLoadMoreComplete();
								listView.onRefreshComplete();
							}
						});
					}
				});
	}
}
