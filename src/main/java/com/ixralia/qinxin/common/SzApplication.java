/*
 * Process-wide state holder for the app. onCreate stores the singleton, starts JPush and Bugly,
 * creates the preferences helper and sets up the global ImageLoader, so getInstance and every
 * method that uses prefUtil need onCreate to have run first. toloadUser posts the login with the
 * device udid. On success the reply JSON is kept in preferences and the parsed UserBean in memory,
 * and getUserBean rebuilds the bean from that JSON whenever the in-memory copy is null. Other
 * screens also share the main-tab badge views, the last location and the report-type list kept
 * here.
 */
package com.ixralia.qinxin.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.map.geolocation.TencentLocation;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.AllReportType;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.SharedPrefUtil;
import com.ixralia.qinxin.view.BadgeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SzApplication extends Application {
    /**
     * Null until onCreate runs; getInstance returns this field unchanged.
     */
    private static SzApplication instance;
    public static boolean IsstartRinging=true;
    public static boolean isVibrator=true;
    public static boolean IsWuDaoRao=false;//免打扰
    public DisplayImageOptions options;
    /**
     * Created in onCreate; setUserDown, toloadUser's callback, toBannerRegid and getUserBean all
     * dereference it.
     */
    private SharedPrefUtil prefUtil=null;
    public UserBean userBean = null;
    /**
     * Badges in the order addMainTab received them; the show and hide methods pick one by tab
     * index modulo this list's size.
     */
    private ArrayList<BadgeView> main_tabs = new ArrayList<BadgeView>();
    private TencentLocation location = null;
    private ArrayList<AllReportType> allReportTypes = new ArrayList<AllReportType>();
    //用于判断登陆状态
    public boolean isload=true;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so anything reached from the initialisation below can already call
        // getInstance.
        instance = this;
        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID", true);
        prefUtil =new SharedPrefUtil(getApplicationContext());
        initImageLoader(getApplicationContext());
    }

    public void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "QinXin/QinXinDaImageCache"); //获取缓存的目录地址
        // The size and file-count limits below hold only in a cache built with them; the builder
        // ignores them once a disk cache is given.
        DiskCache diskCache;
        try {
            // Caps the cache at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files, naming files by
            // MD5 hash; if the LRU cache cannot be opened, the IOException path uses the same
            // directory with no cap.
            diskCache = new LruDiscCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            e.printStackTrace();
            diskCache = new UnlimitedDiscCache(cacheDir);
        }
 
        //创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2) //设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
                .diskCacheSize(50 * 1024 * 1024) // 50 MB
                .memoryCacheSize(3 * 1024 * 1024)
                .diskCache(diskCache)//自定义缓存路径
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();//开始构建
 
 
        // Must run before any displayImage call, such as the icons in AlertCallDialog, because the
        // shared ImageLoader rejects use before init.
        ImageLoader.getInstance().init(config);
 
    }
 
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	/**
	 * 获取Application的上下文对象
	 *
	 * @return 返回应用程序上下文对象
	 */
	public static SzApplication getInstance() {
		return instance;
	}

    public interface loadStateInterface{
		public void setLoadState(boolean loadState);
	}
	/**
	 * Clears the in-memory user and blanks the stored password key, but the "userbean" JSON stays
	 * in preferences, so a later getUserBean call parses it again.
	 */
	public void setUserDown(){
		isload=false;
		userBean = null;
		prefUtil.putString("qinxin_qxpwdd", "");
	}

	/**
	 * stateInterface gets true only when setHttpBackData sees http_ok with a non-null bean. Any
	 * other code reaching either callback reports false, and the error path also shows backStr as
	 * a toast.
	 */
	public void  toloadUser(final Context context, String name, String pwd, final loadStateInterface stateInterface){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("qxname",name);
		paramMap.put("pass",pwd);
		paramMap.put("udid", JPushInterface.getUdid(context));
		DataApi.getInstance().toLoad(Constant.URL_Loading, paramMap,new getHttpDataInterface<UserBean>() {

			@Override
			public void setHttpErrorBackString(int whattask, String backStr) {
                // http_ok here follows the success callback: the raw reply is stored as "userbean"
                // so getUserBean can parse it later, and the load state stays as that one reported.
                if (whattask == R.id.http_ok){
					prefUtil.putString("userbean",backStr);
				}else  {
                    LogUtil.ToastShow(context,backStr);
					stateInterface.setLoadState(false);
                }
			}

			@Override
			public void setHttpBackData(int whattask, UserBean backObj) {
				DataContentUtil.setDefault(context, whattask);
				if(whattask == R.id.http_ok&&backObj!=null) {
					setUserBean(backObj);
					stateInterface.setLoadState(true);
				}else  {

					stateInterface.setLoadState(false);
				}

			}
		});

	}
	/**
	 * Relies on getUserBean for the user id, so a user must be in memory or stored. The server
	 * reply is only logged.
	 */
	public void toBannerRegid(final Context context){
		Map<String, String> paramMap = new HashMap<String, String>();
		String userid = getUserBean().getUserid();
		String registrationId = prefUtil.getString("qinxin_Registration", "");
		// A stored registration id wins, and JPush's own id is used only when the stored value is
		// empty.
		if (registrationId.equals("")) {
			registrationId = JPushInterface.getRegistrationID(context);
		}
		paramMap.put("fromid", userid);
		// Concatenating "" sends the text "null" rather than a null value when JPush has no id
		// yet.
		paramMap.put("udid", registrationId + "");
		DataApi.getInstance().getReport(Constant.URL_BannerRe, paramMap, new getHttpDataInterface<String>() {
            @Override
            public void setHttpErrorBackString(int whattask, String backStr) {
               LogUtil.Mylog(backStr);
            }

            @Override
            public void setHttpBackData(int whattask, String backObj) {
                LogUtil.Mylog(backObj);
            }

        });
	}
	/**
	 * Lazy rebuild from preferences, with "{}" parsed when nothing is stored. If parsing throws
	 * JSONException the stack trace is printed and null is returned.
	 */
	public UserBean getUserBean() {
		if(userBean==null) {
			try {
				userBean = DataContentUtil.jsonStrToUserBean(prefUtil.getString("userbean","{}"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}


    public void addMainTab(BadgeView main_tab) {
        this.main_tabs.add(main_tab);
    }
    /**
     * Index wraps, so with 4 tabs wheretab 5 selects tab 1; with no tabs registered the call does
     * nothing.
     */
    public void setMainTabNumShow(int wheretab,String num) {
        if (main_tabs.size() >0) {
            main_tabs.get(wheretab%main_tabs.size()).setText(num);
            main_tabs.get(wheretab%main_tabs.size()).show();
        }
    }
    /**
     * Drops every badge reference, so the show and hide calls do nothing until addMainTab
     * registers tabs again.
     */
    public void clearMainTabNumShow() {
        main_tabs.clear();
    }
    public void setMainTabNumHide(int wheretab) {
        if (main_tabs.size() >0  && main_tabs.get(wheretab%main_tabs.size()).isShown()) {
            main_tabs.get(wheretab%main_tabs.size()).hide();
        }
    }

    public void setAllReportTypes (ArrayList<AllReportType> datas){
        // Keeps the caller's list object itself, so later changes to it show through
        // getAllReportTypes.
        this.allReportTypes = datas;
    }
    public  ArrayList<AllReportType> getAllReportTypes(){
        return allReportTypes;
    }

    public TencentLocation getTencentLocation() {
        return location;
    }

    public void setTencentLocation(TencentLocation location) {
        this.location = location;
    }

    /**
     * Returns -1 when the package manager cannot find this app's own package.
     */
    public int getVersionCode() {
        int versionCode = -1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Returns an empty string when the package info lookup fails.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

}
