/*
 * Shows one user's photo album as a pull-to-refresh, auto-load-more list under a header with the
 * cover image, avatar, name and signature; on the signed-in user's own album it also shows an
 * add-photo row and a bar counting new notifications. onCreate reads the album owner from the
 * intent, builds both headers and the list, and registers a broadcast receiver. onResume loads
 * page 1 whenever a flag set before opening an editing screen is true. addListData fetches one
 * page by user id and page number, replacing the list on page 1 and appending otherwise, and every
 * page response also refreshes the header. Clicks do nothing but show a toast until header user
 * data has arrived.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.adapter.MyPhotoAdapter;
import com.ixralia.qinxin.bean.DataBean;
import com.ixralia.qinxin.bean.MyPhotosItemBean;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.view.CustomListView;
import com.ixralia.qinxin.view.weixinvideo.VideoNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyPhoto extends BaseActivity implements View.OnClickListener {


    private MyPhotoAdapter adapter = null;
    private CustomListView listView = null;
    /**
     * Shared with the adapter. A page-1 response swaps in the response's own list instead of
     * refilling this one, so adapter.setData must follow every swap.
     */
    private ArrayList<MyPhotosItemBean> beans = null;
    /**
     * Reused for every page request; each call overwrites both "userid" and "page" before sending.
     */
    private Map<String, String> paramMap = null;
    /**
     * Reused for every reminder request and only ever holds "fromid", the signed-in user's id.
     */
    private Map<String, String> tixinparamMap = null;
    /**
     * Owner of the album being shown: the "userid" extra if present, otherwise the signed-in user.
     */
    private String userid = "";
    /**
     * 1-based page number. Refresh resets it to 1, load-more raises it before the request, and a
     * failed request with a page above 1 lowers it again.
     */
    private int page = 1;
    private ImageView bgImg = null;//顶部背景图
    private ImageView tishi_img = null;//用户提示头像
    private ImageView user_icon = null;//顶部头像
    private ImageView myphoto_add = null;//添加新照片/图片
    private ImageView rightimg = null;
    private TextView qin_username = null;//用户名称
    private TextView qx_sign = null;//个性签名
    private TextView tishi_num = null;
    private LinearLayout head_tishi = null;
    /**
     * Starts true so the first onResume loads page 1. It is set before opening screens that can
     * change the album and is cleared after every onResume.
     */
    private boolean isRefresh = true;
    /**
     * True when the album owner is the signed-in user; it gates the menu button, the add-photo
     * row, the reminder bar and the cover-change menu.
     */
    private boolean isself = true;
    /**
     * Last non-null user passed to setHeadImg; onClick refuses every action while this is null.
     */
    private UserBean muserBean = null;
    /**
     * Optional label for the back button, taken from the "titleType" extra; empty means the
     * default back button.
     */
    private String titleType = "";
    /**
     * On the user's own album, each broadcast with the action registered in onCreate re-fetches
     * the reminder bar. The receiver is registered in onCreate and unregistered in onDestroy,
     * and the two must stay paired.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isself) {
                addTiXinData();
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qinxinquan);
        // Both headers are inflated without a parent. The add-photo row is only attached to the
        // list on the user's own album, but findView still reads its image view in every case.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View headview = mInflater.inflate(R.layout.qinxinquan_head, null,
                false);
        View headview2 = mInflater.inflate(R.layout.myphoto_item_addpic, null,
                false);
        if (getIntent().hasExtra("titleType")) {
            titleType = getIntent().getStringExtra("titleType");
        }
        // With no "userid" extra the screen opens the signed-in user's own album.
        if (getIntent().hasExtra("userid")) {
            userid = getIntent().getStringExtra("userid");
        } else {
            userid = SzApplication.getInstance().getUserBean().getUserid();
        }
        if (userid.equals(SzApplication.getInstance().getUserBean().getUserid())) {
            isself = true;
        } else {
            isself = false;
        }
        findView(headview, headview2);
        // The cached signed-in user fills the header at once, so clicks work before the first page
        // arrives; another user's album stays blocked until a page response carries that user.
        if (isself) {
            setHeadImg(SzApplication.getInstance().getUserBean());
        }
        IntentFilter ift = new IntentFilter();
        ift.addAction("com.ixralia.qinxin.zhanandhua");
        registerReceiver(br, ift);
    }

    private void findView(View headview, View headview2) {
        // A non-empty titleType becomes the back-button label; otherwise the default back button
        // is used.
        if (!titleType.isEmpty()) {
            setTopBack(titleType);
        } else {
            setTopBack();
        }
        setTopTitle("相册");
        // The top-right menu only opens flower and like lists for the signed-in user, so it is
        // hidden on other users' albums.
        rightimg = setTopRightImg(R.drawable.diandiandian);
        rightimg.setOnClickListener(this);
        if (isself) {
            rightimg.setVisibility(View.VISIBLE);
        } else {
            rightimg.setVisibility(View.GONE);
        }
        listView = (CustomListView) findViewById(R.id.list_view);
        // headview 控制
        bgImg = (ImageView) headview.findViewById(R.id.iv_mtopimg);
        user_icon = (ImageView) headview.findViewById(R.id.user_icon);
        myphoto_add = (ImageView) headview2.findViewById(R.id.myphoto_add);
        qin_username = (TextView) headview.findViewById(R.id.qin_username);
        qx_sign = (TextView) headview.findViewById(R.id.qx_sign);
        head_tishi = (LinearLayout) headview.findViewById(R.id.qinxinquan_headtishi);
        tishi_img = (ImageView) headview.findViewById(R.id.tishi_img);
        tishi_num = (TextView) headview.findViewById(R.id.tishi_num);
        // The reminder bar stays hidden until a reminder response with data arrives.
        head_tishi.setVisibility(View.GONE);
        beans = new ArrayList<>();
        paramMap = new HashMap<>();
        tixinparamMap = new HashMap<>();
        // Headers fill the first rows of the list: profile header first, then the add-photo row
        // when it is added.
        listView.addHeaderView(headview);
        if (isself) {
            listView.addHeaderView(headview2);
        }
        adapter = new MyPhotoAdapter(ctx, beans, isself);
        listView.setAdapter(adapter);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        myphoto_add.setOnClickListener(this);
        bgImg.setOnClickListener(this);
        user_icon.setOnClickListener(this);
        head_tishi.setOnClickListener(this);
        // A refresh waits 500 ms, then reloads page 1 and, on the user's own album, the reminder
        // bar.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        addData();
                    }
                }, 500);
            }
        });
        // Load-more raises the page before asking for it. For example, if page 3 fails,
        // addListData sets the page back to 2, so the next load-more asks for 3 again.
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        addListData();
                    }
                }, 500);
            }
        });

        // A type of "1" opens MyPhotoInfo and any other type opens MyPhotoInfoDianZhan. Both get
        // the item id and the album owner as "fromid", and the id check keeps header taps from
        // indexing the list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // 头部视图的 id 为 -1
                if (id > -1 && beans.get((int) id).getType().equals("1")) {
                    Intent intent = new Intent(ctx, MyPhotoInfo.class);
                    intent.putExtra("id", beans.get((int) id).getItemid());
                    intent.putExtra("fromid", userid);
                    startMyActivity(ctx, intent);
                } else if (id > -1) {
                    Intent intent = new Intent(ctx, MyPhotoInfoDianZhan.class);
                    intent.putExtra("fromid", userid);
                    intent.putExtra("id", beans.get((int) id).getItemid());
                    startMyActivity(ctx, intent);
                }
            }
        });
    }


    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        // muserBean is set by setHeadImg from the signed-in user in onCreate or from any page
        // response, so a slow or failed first load on another user's album blocks every button.
        if (muserBean == null) {
            LogUtil.ToastShow(ctx, "用户资料加载失败！");
        } else {
            switch (v.getId()) {
                // Menu with two lists: received flowers ("hua") and received likes ("zhan"), both
                // shown by DianZhanList.
                case R.id.top_rigntimg:
                    new ActionSheetDialog(ctx).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem("送花消息列表",
                                    ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(ctx, DianZhanList.class);
                                            intent.putExtra("type", "hua");
                                            startMyActivity(ctx, intent);
                                        }
                                    })
                            .addSheetItem("点赞消息列表",
                                    ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(ctx, DianZhanList.class);
                                            intent.putExtra("type", "zhan");
                                            startMyActivity(ctx, intent);
                                        }
                                    })
                            .show();
                    break;
                // Camera, gallery and short video each set isRefresh before opening their screen,
                // so coming back reloads page 1 with the new post.
                case R.id.myphoto_add:
                    new ActionSheetDialog(ctx).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem("拍照",
                                    ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(ctx, FaShuoShuo.class);
                                            intent.putExtra("type", "camear");
                                            isRefresh = true;
                                            startMyActivity(ctx, intent);
                                        }
                                    })
                            .addSheetItem("从手机相册获取",
                                    ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(ctx, FaShuoShuo.class);
                                            intent.putExtra("type", "phone");
                                            isRefresh = true;
                                            startMyActivity(ctx, intent);
                                        }
                                    })
                            .addSheetItem("小视频",
                                    ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(ctx, VideoNewActivity.class);
                                            isRefresh = true;
                                            startMyActivity(ctx, intent);
                                        }
                                    }).show();
                    break;
                // The cover can only be changed on the user's own album; on others the tap falls
                // through with no action.
                case R.id.iv_mtopimg:
                    if (isself) {
                        new ActionSheetDialog(ctx).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                                .addSheetItem("更换相册封面",
                                        ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent = new Intent(ctx, GenHuanFengMian.class);
                                                intent.putExtra("backType", "相册");
                                                startMyActivity(ctx, intent);
                                                isRefresh = true;
                                            }
                                        }).show();
                    }
                    break;
                // Tapping the reminder hides it at once and opens the full notification list with
                // type "all".
                case R.id.qinxinquan_headtishi:
                    head_tishi.setVisibility(View.GONE);
                    Intent intent1 = new Intent(ctx, DianZhanList.class);
                    intent1.putExtra("type", "all");
                    startMyActivity(ctx, intent1);
                    break;
                // Own avatar opens the profile editor; another user's avatar opens that user's
                // detail page with the viewer as "fromid" and the shown user as "toid".
                case R.id.user_icon:
                    Intent intentinfo = new Intent();
                    if (isself) {
                        intentinfo.setClass(ctx, PersonInfo.class);
                    } else {
                        intentinfo.setClass(ctx, PersonDetalInfo.class);
                        intentinfo.putExtra("fromid", SzApplication.getInstance().getUserBean().getUserid());
                        intentinfo.putExtra("toid", muserBean.getUserid());
                    }
                    startMyActivity(ctx, intentinfo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // The waiting indicator shown here is hidden again in the page request's callbacks.
        if (isRefresh) {
            showWaiting();
            page = 1;
            addData();
        }
        // Cleared on every resume, so coming back from a screen that did not set the flag keeps
        // the current list and page.
        isRefresh = false;
        super.onResume();
    }

    /**
     * Loads the current page and, on the user's own album only, the reminder count; callers set
     * the page first.
     */
    private void addData() {
        addListData();
        if (isself) {
            addTiXinData();
        }
    }

    /**
     * Uses the signed-in user's id even when showing someone else's album; the broadcast receiver
     * only calls this on the user's own album.
     */
    private void addTiXinData() {
        tixinparamMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
        DataApi.getInstance().getQinXinTiXin(Constant.URL_QinXinTiXin,
                tixinparamMap, new getHttpDataInterface<UserBean>() {

                    // Errors leave the reminder bar as it was.
                    @Override
                    public void setHttpErrorBackString(int code, String errorString) {
                    }

                    @Override
                    public void setHttpBackData(final int code, final UserBean data) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A reply with data shows the bar; any other code or null data
                                // hides it.
                                if (code == R.id.http_ok && data != null) {
                                    setTiShiData(data);
                                } else {
                                    head_tishi.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Shows the bar with the latest sender's avatar, default head icon as fallback, and the count
     * followed by "条新消息".
     */
    private void setTiShiData(final UserBean userBean) {
        head_tishi.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(userBean.getUserimg(), tishi_img,
                Constant_DisPlayImageOptions
                        .getDefaultOption(R.drawable.default_headicon,
                                R.drawable.default_headicon,
                                R.drawable.default_headicon, true));
        tishi_num.setText(userBean.getQinxintixinNum() + "条新消息");

    }

    private void addListData() {
        paramMap.put("userid", userid);
        paramMap.put("page", page + "");
        DataApi.getInstance().getGetAllImgs(Constant.URL_GetAllImgs, paramMap,
                new getHttpDataInterface<DataBean>() {

                    // The toast carries the server's error text, and both list indicators are
                    // closed so the list can refresh or load again.
                    @Override
                    public void setHttpErrorBackString(int code, final String errorString) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                hideWaiting();
                                LogUtil.ToastShow(ctx, errorString);
                                // A failed load-more goes back a page, so the next one asks for it again.
                                if (page > 1) {
                                    page--;
                                }
                                listView.onRefreshComplete();
                                listView.onLoadMoreComplete();
                            }
                        });
                    }

                    @Override
                    public void setHttpBackData(final int code, final DataBean data) {
                        // Runs on the callback's thread, before the UI work below is posted to the
                        // list.
                        DataContentUtil.setDefault(ctx, code);
                        if (code == R.id.http_ok && data != null) {
                            listView.post(new Runnable() {

                                @Override
                                public void run() {
                                    hideWaiting();
                                    // An empty page only adds a toast and is still processed: on
                                    // page 1 the list becomes empty, and on later pages nothing is
                                    // appended while page stays raised.
                                    if (data.getPhotosItemBeans().size() < 1) {
                                        LogUtil.ToastShow(ctx, "没有数据了！");
                                    }
                                    // Page 1 replaces the list, dropping old rows after a refresh;
                                    // other pages append to it.
                                    if (page == 1) {
                                        beans = data.getPhotosItemBeans();
                                    } else {
                                        beans.addAll(data.getPhotosItemBeans());
                                    }
                                    // Every page response refreshes the header, which also fills
                                    // muserBean for another user's album.
                                    setHeadImg(data.getUserBean());
                                    // setData is needed because a page-1 response replaced the
                                    // list object the adapter held.
                                    adapter.setData(beans);
                                    listView.onRefreshComplete();
                                    listView.onLoadMoreComplete();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // A failure without data ends the waiting and both indicators too.
                            hideWaiting();
                            if (page > 1) {
                                page--;
                            }
                            listView.onRefreshComplete();
                            listView.onLoadMoreComplete();
                        }
                    }
                });
    }

    /**
     * A null user is ignored, so the header and muserBean keep their previous values.
     */
    private void setHeadImg(final UserBean userBean) {
        if (userBean != null) {
            muserBean = userBean;
            ImageLoader.getInstance().displayImage(userBean.getBgImgPath(), bgImg,
                    Constant_DisPlayImageOptions
                            .getDefaultOption(R.drawable.bgimg_bg,
                                    R.drawable.bgimg_bg, R.drawable.bgimg_bg, false));

            ImageLoader.getInstance().displayImage(userBean.getUserimg(), user_icon,
                    Constant_DisPlayImageOptions
                            .getDefaultOption(R.drawable.default_headicon,
                                    R.drawable.default_headicon,
                                    R.drawable.default_headicon, true));
            // A non-empty remark is shown in place of the user's own name.
            if (userBean.getRemark().equals("")) {
                qin_username.setText(userBean.getUsername());
            } else {
                qin_username.setText(userBean.getRemark());
            }

            qx_sign.setText(userBean.getUserSignature());
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(br);
        super.onDestroy();
    }

}
