/*
 * Lists users near the current location in a CustomListView whose MainTab2Adapter shows the beans
 * list. findView wires the title, the search entry and the list, then calls addData once.
 * onRefresh calls addData again. addData fills the reused paramMap and asks DataApi for users. The
 * reply replaces beans and ends the list's refresh state. A row tap opens PersonInfo for the
 * user's own row and PersonDetalInfo for anyone else.
 */
package com.ixralia.qinxin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixralia.qinxin.PersonDetalInfo;
import com.ixralia.qinxin.PersonInfo;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.SearchFriend;
import com.ixralia.qinxin.adapter.MainTab2Adapter;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseFragment;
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
 * 主界面附近: the users around the current location, nearest first (the name search with an empty
 * name). Pulling the list down, or selecting the tab, reloads it.
 */
public class Main_Fragment1 extends BaseFragment implements CustomListView.OnRefreshListener {
    private CustomListView listView = null;
    private MainTab2Adapter adapter = null;
    private ArrayList<UserBean> beans = null;
    /**
     * One map is reused for every request, and addData overwrites the same keys each time.
     */
    private Map<String, String> paramMap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_1, container, false);
        findView(rootView);
        return rootView;
    }

    private void findView(View rootView) {
        setTopTitle(rootView, "附近");
        // 搜索
        TextView search = (TextView) rootView.findViewById(R.id.top_setting);
        search.setText(R.string.toplayout_serch);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyActivity(getActivity(), new Intent(getActivity(), SearchFriend.class));
            }
        });

        listView = (CustomListView) rootView.findViewById(R.id.list_view);
        beans = new ArrayList<UserBean>();
        paramMap = new HashMap<String, String>();
        adapter = new MainTab2Adapter(getActivity(), beans);
        listView.setAdapter(adapter);
        // Load-more is turned off; every addData call replaces the whole list instead of appending
        // a page.
        listView.setCanLoadMore(false);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id are ignored. The id is then used as the index into
                // beans, which is the list the last reply stored.
                if (id < 0) {
                    return;
                }
                // As in SearchFriend: your own row opens PersonInfo, anyone else PersonDetalInfo.
                Intent intent = new Intent();
                if (SzApplication.getInstance().getUserBean().getUserid()
                        .equals(beans.get((int) id).getUserid())) {// 自己
                    intent.setClass(getActivity(), PersonInfo.class);
                } else {
                    intent.setClass(getActivity(), PersonDetalInfo.class);
                    // PersonDetalInfo receives both user ids: fromid is the current user and toid
                    // is the tapped row's user.
                    intent.putExtra("fromid", SzApplication.getInstance()
                            .getUserBean().getUserid());
                    intent.putExtra("toid", beans.get((int) id).getUserid());
                }
                startMyActivity(getActivity(), intent);
            }
        });
        // The first load starts as soon as the list is wired, without waiting for a pull.
        addData();
    }

    @Override
    public void onRefresh() {
        // listView is set only in findView, so a refresh that arrives before onCreateView has run
        // is ignored; until then paramMap and adapter are also null.
        if (listView != null) {
            addData();
        }
    }

    private void addData() {
        // An empty name asks for everyone, by distance from jing/wei.
        paramMap.put("username", "");
        paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
        // Fallback values, sent only when no TencentLocation is available, as in SearchFriend.
        if (SzApplication.getInstance().getTencentLocation() != null) {
            // Coordinates go as strings by concatenation, for example 116.4 becomes "116.4".
            paramMap.put("jing", SzApplication.getInstance()
                    .getTencentLocation().getLongitude() + "");// 经度
            paramMap.put("wei", SzApplication.getInstance()
                    .getTencentLocation().getLatitude() + "");// 纬度
        } else {
            paramMap.put("jing", "120");
            paramMap.put("wei", "35");
        }
        DataApi.getInstance().getArountUsers(Constant.URL_SearchUserFromName,
                paramMap, new getHttpDataInterface<ArrayList<UserBean>>() {
                    @Override
                    public void setHttpErrorBackString(int requestcode, String error) {
                        // Either reply is dropped once the fragment has left its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        LogUtil.ToastShow(getActivity(), error);
                        // The refresh is ended on the error path too, so a failed load doesn't
                        // leave the list stuck refreshing.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void setHttpBackData(int requestcode, ArrayList<UserBean> data) {
                        if (getActivity() == null) {
                            return;
                        }
                        DataContentUtil.setDefault(getActivity(), requestcode);
                        // Only http_ok with a non-null list replaces the rows. Any other code
                        // keeps the rows from the previous load, although the refresh still ends.
                        if (R.id.http_ok == requestcode && data != null) {
                            // beans is switched to the reply list, and the click handler reads
                            // this field. setData points the adapter at the same list, so tap
                            // indexes match the rows shown.
                            beans = data;
                            adapter.setData(beans);
                            adapter.notifyDataSetChanged();
                        }
                        listView.onRefreshComplete();
                    }
                });
    }
}
