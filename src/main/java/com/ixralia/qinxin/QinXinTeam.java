/*
 * Shows the team message thread for the signed-in user and lets the user post to it. findView
 * wires the views and starts the first load; pull-to-refresh reloads after a short delay. addData
 * replaces the shown list with the server's copy. onClick adds the typed message to the list right
 * away and then calls sendMsg, which takes it back out if sending fails. Every network callback
 * switches to the UI thread with runOnUiThread before it touches views or beans.
 */
package com.ixralia.qinxin;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.adapter.QinXinTeamAdapter;
import com.ixralia.qinxin.bean.QinXinTeamBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.DateUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 情信团队
 * 
 */
public class QinXinTeam extends BaseActivity implements
		android.view.View.OnClickListener {
	private QinXinTeamAdapter adapter = null;

	private CustomListView listView = null;
	/**
	 * The list the adapter shows. addData swaps in the server's list and passes it to the adapter
	 * through setData, so later adds in onClick and removes in sendMsg act on whichever list was
	 * loaded last.
	 */
	private ArrayList<QinXinTeamBean> beans = null;

	// info
	private EditText editText = null;
	private TextView button = null;

	private String content = "";
	/**
	 * Each request reuses its own map and overwrites the same keys, so no values linger between
	 * calls.
	 */
	private Map<String, String> paramMap = null;
	private Map<String, String> toparamMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qinxinteam);
		findView();
	}

	private void findView() {
		setTopBack("消息");
		setTopTitle("情信团队");
		// info
		editText = (EditText) findViewById(R.id.item_edit);
		button = (TextView) findViewById(R.id.item_submit);
		button.setOnClickListener(this);
		listView = (CustomListView) findViewById(R.id.list_view);
		beans = new ArrayList<QinXinTeamBean>();
		paramMap = new HashMap<String, String>();
		toparamMap = new HashMap<String, String>();
		adapter = new QinXinTeamAdapter(ctx, beans);
		listView.setAdapter(adapter);
		// Load-more is off, so pull-to-refresh is the only way to reload.
		listView.setCanLoadMore(false);
		listView.setAutoLoadMore(false);

		// Both callbacks in addData call hideWaiting, so the spinner closes whether the load
		// succeeds or fails.
		showWaiting();
		addData();

		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The reload runs 500 ms after the pull instead of inside the refresh callback.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						addData();
					}
				}, 500);
			}
		});

	}

	private void addData() {

		paramMap.put("userid",
				SzApplication.getInstance().getUserBean().getUserid());
		DataApi.getInstance().getQinXinTeam(Constant.URL_GetTeamMsg, paramMap,
				new getHttpDataInterface<ArrayList<QinXinTeamBean>>() {
					@Override
					public void setHttpErrorBackString(int requestcode,
							final String error) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								LogUtil.ToastShow(ctx, error);
								listView.onRefreshComplete();
							}
						});
					}

					@Override
					public void setHttpBackData(final int requestcode,
							final ArrayList<QinXinTeamBean> data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, requestcode);
								// The list is replaced only when the request code is http_ok and
								// data is non-null. Any other result keeps the rows already shown.
								if (R.id.http_ok == requestcode && data != null) {// 获取数据正常
									beans = data;
									adapter.setData(beans);
									adapter.notifyDataSetChanged();
									// Passing the item count scrolls to the end of the list.
									listView.setSelection(adapter.getCount());
								}
								// This runs on every outcome, so the refresh header closes even
								// when nothing was loaded.
								listView.onRefreshComplete();
							}
						});
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_submit:
			content = editText.getText().toString().trim();
			// A message that is empty after trimming is not added or sent; a toast is shown
			// instead.
			if (!content.isEmpty()) {
				editText.setText("");
				// 最新消息
				QinXinTeamBean teambean = new QinXinTeamBean();
				teambean.setContent(content);
				teambean.setId(SzApplication.getInstance().getUserBean().getUserid());
				teambean.setName(SzApplication.getInstance().getUserBean().getUsername());
				teambean.setImg(SzApplication.getInstance().getUserBean().getUserimg());
				teambean.setTime(DateUtil.getCurrentTime());
				teambean.setType("right");
				// The message is shown before the server replies. The same bean object goes to
				// sendMsg, so the failure paths can remove exactly this entry.
				beans.add(teambean);
				adapter.notifyDataSetChanged();
				listView.setSelection(adapter.getCount());
				sendMsg(content, teambean);
			} else {
				LogUtil.ToastShow(ctx, "内容不能为空！");
			}
			break;
		}
	}

	/** A message that isn't sent leaves the list and goes back into the box. */
	private void sendMsg(final String msg, final QinXinTeamBean teambean) {
		toparamMap.put("userid",
				SzApplication.getInstance().getUserBean().getUserid());
		toparamMap.put("msg", msg);
		DataApi.getInstance().getTeamSendMsg(Constant.URL_GetClientToMsg,
				toparamMap, new getHttpDataInterface<String>() {
					@Override
					public void setHttpErrorBackString(int requestcode,
							final String error) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LogUtil.ToastShow(ctx, error);
								beans.remove(teambean);
								adapter.notifyDataSetChanged();
								editText.setText(msg);
							}
						});
					}

					@Override
					public void setHttpBackData(final int requestcode,
							final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The server's reply text is toasted; a failure without one gets setDefault's text.
								DataContentUtil.setDefault(ctx, requestcode);
								// Only a null reply counts as a failure here. Any non-null reply
								// keeps the message in the list, whatever requestcode is.
								if (data != null)
									LogUtil.ToastShow(ctx, data);
								else {
									beans.remove(teambean);
									adapter.notifyDataSetChanged();
									editText.setText(msg);
								}
							}
						});
					}
				});
	}
}
