/*
 * Holds the backend addresses and the shared list of live screens. The base URL is read once from
 * the qinxin.web system property when the class is first loaded, with a local default. URL_API and
 * URL_APP add fixed suffixes, and every endpoint constant appends its own name to URL_API. Because
 * these are static finals, the property must be set before any code first touches Constant;
 * setting it later has no effect. BaseActivity fills and empties activitys, and
 * removeActicityElseSelf walks it to close every other screen.
 */
package com.ixralia.qinxin.common;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The backend's addresses and the app's shared settings. The backend is found through the Java system
 * property "qinxin.web" (its base URL); every URL_* is built on it.
 */
public class Constant {
    /**
     * Example: with qinxin.web set to B, URL_API is B + "/api/" and URL_GetUserInfo is B +
     * "/api/GetUserInfo".
     */
    public static final String URL_WEB_PATH = System.getProperty("qinxin.web", "http://127.0.0.1:18080");
    public static final String URL_API = URL_WEB_PATH + "/api/";
    /**
     * Unlike URL_API, this has no trailing slash, so anything appended must start with one.
     */
    public static final String URL_APP = URL_WEB_PATH + "/app";
    /** The VoIP service account, from settings. */
    public static final String YunZhiXunKey = System.getProperty("qinxin.voip.sid", "");
    /**
     * Both values are read once at class load, each from its own system property.
     */
    public static final String YunZhiXunToken = System.getProperty("qinxin.voip.token", "");

    /**
     * Each endpoint is URL_API followed by the name exactly as spelled here, so changing a name
     * changes the request path.
     */
    public static final String URL_AccountRecord = URL_API + "AccountRecord";
    public static final String URL_AllDianZhanOrHua = URL_API + "AllDianZhanOrHua";
    public static final String URL_AllLoseApply = URL_API + "AllLoseApply";
    public static final String URL_AllReporType = URL_API + "AllReporType";
    public static final String URL_AllTask = URL_API + "AllTask";
    public static final String URL_ApplyCall = URL_API + "ApplyCall";
    public static final String URL_ApplyCallThrough = URL_API + "ApplyCallThrough";
    public static final String URL_Attension = URL_API + "Attension";
    public static final String URL_BannerRe = URL_API + "BannerRe";
    public static final String URL_BlackBoard = URL_API + "BlackBoard";
    public static final String URL_CallPrice = URL_API + "CallPrice";
    public static final String URL_CallPriceList = URL_API + "CallPriceList";
    public static final String URL_CancelUserImgPrise = URL_API + "CancelUserImgPrise";
    public static final String URL_ChangBgImg = URL_API + "ChangBgImg";
    public static final String URL_ChangeBir = URL_API + "ChangeBir";
    public static final String URL_ChangeCareer = URL_API + "ChangeCareer";
    public static final String URL_ChangeEmotional = URL_API + "ChangeEmotional";
    public static final String URL_ChangeHeadImg = URL_API + "ChangeHeadImg";
    public static final String URL_ChangeMobile = URL_API + "ChangeMobile";
    public static final String URL_ChangeSignature = URL_API + "ChangeSignature";
    public static final String URL_ChangeUserPass = URL_API + "ChangeUserPass";
    public static final String URL_ChangeUserPassFromOld = URL_API + "ChangeUserPassFromOld";
    public static final String URL_ChangeUserPrice = URL_API + "ChangeUserPrice";
    public static final String URL_CheckMobile = URL_API + "CheckMobile";
    public static final String URL_CheckQXName = URL_API + "CheckQXName";
    public static final String URL_CheckWX = URL_API + "CheckWX";
    public static final String URL_DelContact = URL_API + "DelContact";
    public static final String URL_DeleteDianZhan = URL_API + "DeleteDianZhan";
    public static final String URL_DeleteImg = URL_API + "DeleteImg";
    public static final String URL_DeleteMoreDianZhan = URL_API + "DeleteMoreDianZhan";
    public static final String URL_DeleteOneApply = URL_API + "DeleteOneApply";
    public static final String URL_DianZhanUnRead = URL_API + "DianZhanUnRead";
    public static final String URL_FaShuoShuo = URL_API + "FaShuoShuo";
    public static final String URL_FaShuoShuoWenZi = URL_API + "FaShuoShuoWenZi";
    public static final String URL_FanKui = URL_API + "FanKui";
    public static final String URL_GetAllAttension = URL_API + "GetAllAttension";
    public static final String URL_GetAllGuanZhu = URL_API + "GetAllGuanZhu";
    public static final String URL_GetAllImgs = URL_API + "GetAllImgs";
    public static final String URL_GetClientToMsg = URL_API + "GetClientToMsg";
    public static final String URL_GetContacts = URL_API + "GetContacts";
    public static final String URL_GetInfoImg = URL_API + "GetInfoImg";
    public static final String URL_GetNewAttension = URL_API + "GetNewAttension";
    public static final String URL_GetOneImg = URL_API + "GetOneImg";
    public static final String URL_GetShare = URL_API + "GetShare";
    public static final String URL_GetTaskRose = URL_API + "GetTaskRose";
    public static final String URL_GetTeamMsg = URL_API + "GetTeamMsg";
    public static final String URL_GetUserInfo = URL_API + "GetUserInfo";
    public static final String URL_JudgeMessage = URL_API + "JudgeMessage";
    public static final String URL_Loading = URL_API + "Loading";
    public static final String URL_Logout = URL_API + "Logout";
    public static final String URL_LovePriseOneImg = URL_API + "LovePriseOneImg";
    public static final String URL_OutBlackBoard = URL_API + "OutBlackBoard";
    public static final String URL_QinXinQuan = URL_API + "QinXinQuan";
    public static final String URL_QinXinTiXin = URL_API + "QinXinTiXin";
    public static final String URL_Relieve = URL_API + "Relieve";
    public static final String URL_Remark = URL_API + "Remark";
    public static final String URL_Report = URL_API + "Report";
    public static final String URL_RosePriseOneImg = URL_API + "RosePriseOneImg";
    public static final String URL_SearchUserFromName = URL_API + "SearchUserFromName";
    public static final String URL_SendMessage = URL_API + "SendMessage";
    public static final String URL_SuiJiCall = URL_API + "SuiJiCall";
    public static final String URL_TiXian = URL_API + "TiXian";
    public static final String URL_UpdateLocation = URL_API + "UpdateLocation";
    public static final String URL_UpdateMain3 = URL_API + "UpdateMain3";
    public static final String URL_UploadFile = URL_API + "UploadFile";
    public static final String URL_UploadImg = URL_API + "UploadImg";

    /** The live activities, in the order they were created. */
    public static ArrayList<Activity> activitys = new ArrayList<Activity>();

    /** Finishes every live activity but the given one. */
    public static void removeActicityElseSelf(Activity self) {
        // Loops over a copy so that a change to activitys during the loop cannot break the
        // iteration. finish only asks the activity to close; each one leaves the list later, in
        // its own onDestroy.
        for (Activity activity : new ArrayList<Activity>(activitys)) {
            // Compared by identity, so passing null finishes every live activity.
            if (activity != self) {
                activity.finish();
            }
        }
    }
}
