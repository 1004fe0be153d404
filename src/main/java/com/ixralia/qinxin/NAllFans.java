/*
 * Shows a paged list of users fetched from the server for the signed-in user, with pull-to-refresh
 * and automatic load-more on a CustomListView. onCreate reads an optional back target and then
 * calls findView, which builds the list and adapter, requests the first page and installs the
 * listeners. Every request goes through addData, which reads the shared page counter: refresh
 * resets it to 0 and load-more advances it before calling addData. The response handler then
 * either replaces or extends beans, and it rolls page back when a later page fails. The list state
 * is changed on the UI thread.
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

public class NAllFans extends BaseActivity {

    private MainTab2Adapter adapter = null;

    private CustomListView listView = null;
    private ArrayList<UserBean> beans = null;
    private Map<String,String> paramMap = null;
    /**
     * Zero-based page index sent to the server; the callbacks in addData decrement it after a
     * failed non-first page, so the counter points back at the last page actually loaded.
     */
    private int page = 0;
    /**
     * Optional intent extra; when non-empty it is passed to setTopBack instead of using the
     * default back handling.
     */
    private String backType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfans);
        if (getIntent().hasExtra("backType")) {
            backType = getIntent().getStringExtra("backType");
        }
        findView();
    }

    private void findView() {
        if (!backType.isEmpty()){
            setTopBack(backType);
        }else {
            setTopBack();
        }

        setTopTitle("粉丝");

        listView = (CustomListView) findViewById(R.id.list_view);
        beans = new ArrayList<>();
        paramMap = new HashMap<>();
        // The adapter starts with the empty beans list; addData later hands it whichever list
        // beans refers to through setData.
        adapter = new MainTab2Adapter(ctx, beans);
        adapter.setIsShowOnlineType(true);
        listView.setAdapter(adapter);

        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);

        // The first page is requested straight away, and the waiting indicator is dismissed in
        // either callback of addData.
        showWaiting();
        addData();

        //	下拉刷新
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh restarts from page 0, so the success handler replaces
                        // the list instead of appending to it.
                        page = 0;
                        addData();
                    }
                }, 500);
            }
        });
        //	加载更多
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // page only advances when more than one user is shown; with 0 or 1
                        // entries, load-more fetches page 0 again and the result replaces the
                        // list. Example: 20 users on page 0 makes page 1, and that response is
                        // appended.
                        if (beans.size() > 1){
                            page++;
                        }
                        addData();
                    }
                }, 500);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(ctx, PersonDetalInfo.class);
                intent.putExtra("fromid",SzApplication.getInstance().getUserBean().getUserid());
                // The clicked row's id is used as the index into beans to pick the user sent as
                // toid, next to the current user's id as fromid.
                intent.putExtra("toid",beans.get((int) l).getUserid());
                startMyActivity(ctx, intent);

            }
        });
    }

    private void addData() {
        // paramMap is reused across requests and each key is overwritten, so only the latest page
        // and location are sent.
        paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
        paramMap.put("page",page+"");
        // 无定位时使用默认经纬度
        String jing = "120";
        String wei ="35";
        // Coordinates come from the application's current location when one is held, otherwise
        // from the fixed fallback strings above.
        if (SzApplication.getInstance().getTencentLocation() != null){
            paramMap.put("jing",SzApplication.getInstance().getTencentLocation().getLongitude()+"");
            paramMap.put("wei",SzApplication.getInstance().getTencentLocation().getLatitude()+"");
        }else {
            paramMap.put("jing",jing);
            paramMap.put("wei",wei);
        }
        // Both callbacks post to the UI thread because they change views, the adapter and page.
        DataApi.getInstance().getContacts(Constant.URL_GetAllAttension, paramMap, new getHttpDataInterface<ArrayList<UserBean>>() {
            @Override
            public void setHttpErrorBackString(final int code, final String errorString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaiting();
                        LogUtil.ToastShow(ctx,errorString);
                        // A failed load-more goes back a page, so the next one asks for it again.
                        if (page > 0){
                            page--;
                        }
                        listView.onLoadMoreComplete();
                        listView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void setHttpBackData(final int code,final ArrayList<UserBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaiting();
                        // setDefault is given every result code, non-OK ones included, before the
                        // list is touched.
                        DataContentUtil.setDefault(ctx,code);

                        // Only an OK code with a non-null list changes the data. Page 0 makes
                        // beans the returned list, and later pages append to that same list. Any
                        // other outcome rolls back a non-first page, as the error path does.
                        if (R.id.http_ok == code && data != null){

                                    if (page==0){
                                        beans = data;
                                    }else {
                                        beans.addAll(data);
                                    }
                                    adapter.setData(beans);
                                    adapter.notifyDataSetChanged();
                        }else if (page > 0){
                            page--;
                        }
                        // Both loading states are ended whatever the outcome, since this one
                        // handler serves refresh and load-more alike.
                        listView.onLoadMoreComplete();
                        listView.onRefreshComplete();
                    }
                });
            }
        });

    }


}
