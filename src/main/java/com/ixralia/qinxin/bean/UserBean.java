/*
 * Holds one user's profile, contact and relationship data, mostly as String fields with plain
 * getters and setters. A few setters store a value derived from their argument rather than the
 * argument itself. setUserimg splits a comma-separated image spec into path, width and height.
 * setUserMediaPath(userid, json) builds a list of full image URLs, setBgImgPath keeps a prefixed
 * first part, and setUserage and setConstellation store DateUtil results. Several getters replace
 * a null or empty field with a default on read and write that default back. Fields are
 * package-private, so code in the same package can read or write them without these conversions.
 */
package com.ixralia.qinxin.bean;

import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.util.DateUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every String field starts as "" or a literal such as "0" or "1", so getters return non-null
 * values until a setter is given null.
 */
public class UserBean {
	String userid = "";
	String username = "";
	String userimg = "";
	String userimgwidth = "";
	String userimghigh = "";
	String usersex = "0";
	String userage = "";
	String userBir = "";
	String userguanzhu = "";
	String userfans = "";
	String userLocationJing = "";
	String userLocationWei = "";
	String userLovepraiseNum = "";
	String userRosepraiseNum = "";
	String todayLovepraiseNum = "";
	String todayRosepraiseNum = "";
	String userSignature = "";
	String roseLeave = "";
	String AccountBalance = "";
	String userPrice = "";
	String Instrest = "";
	String Emotional = "";
	String Career = "";
	String Constellation = "";
	String userAttensionNum = "";
	String userAttensionedNum = "";
	String callTotalNum = "";
	String callTotalNumFormat = "";
	String bgImgPath = "";
	String is_locked = "";
	String userToken = "";
	String userMobile = "";
	String qxName = "";
	String area = "";
	String wxName = "";
	String length = "";
	/**
	 * This boolean online flag and the String isOnline field below are independent. setIsonline
	 * never changes getIsOnline, and setIsOnline never changes isIsonline.
	 */
	boolean isonline = true;
	String applyStr = "";
	boolean isReceive = false;
	String RoseNum = "";
	String type = "0";
	String callshentime = "0";
	String clientPass = "";
	String clientNumber = "";
	String clientCreateTime = "";
	boolean isAttensioned = false;
	boolean isBlack = false;
	boolean canCall = false;
	String userMediaPath = "";
	/**
	 * Starts as an empty list, so getUserMediaPathlist never returns null until
	 * setUserMediaPathlist is passed null.
	 */
	ArrayList<String> userMediaPathlist = new ArrayList<String>();

	String remark = "";
	String content = "";
	String applyCount = "";
	String pushId = "";
	String isToUserRead = "1";
	String qinxintixinNum = "0";
	private String isOnline = "0";

	public String getRoseNum() {
		return RoseNum;
	}

	public void setRoseNum(String roseNum) {
		RoseNum = roseNum;
	}

	/**
	 * Returns the bean's own list object, so a caller that adds or removes entries changes this
	 * bean's state.
	 */
	public ArrayList<String> getUserMediaPathlist() {
		return userMediaPathlist;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public String getQinxintixinNum() {
		return qinxintixinNum;
	}

	public void setQinxintixinNum(String qinxintixinNum) {
		this.qinxintixinNum = qinxintixinNum;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getIsToUserRead() {
		return isToUserRead;
	}

	public void setIsToUserRead(String isToUserRead) {
		this.isToUserRead = isToUserRead;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApplyCount() {
		// Null or "" is turned into "0" and stored, so this and every later read return "0" until
		// setApplyCount is called again.
		if (applyCount == null || applyCount.equals("")) {
			applyCount = "0";
		}
		return applyCount;
	}

	public void setApplyCount(String applyCount) {
		this.applyCount = applyCount;
	}

	public boolean isCanCall() {
		return canCall;
	}

	public void setCanCall(boolean canCall) {
		this.canCall = canCall;
	}

	public boolean isReceive() {
		return isReceive;
	}

	public void setReceive(boolean isReceive) {
		this.isReceive = isReceive;
	}

	public String getApplyStr() {
		return applyStr;
	}

	public void setApplyStr(String applyStr) {
		this.applyStr = applyStr;
	}

	/**
	 * Stores the raw string only and leaves userMediaPathlist as it was. After this call the
	 * string and the list can describe different media; the two-argument overload keeps them
	 * matched.
	 */
	public void setUserMediaPath(String userMediaPath) {
		this.userMediaPath = userMediaPath;
	}

	public String getRemark() {
		// Only a null remark is actually replaced; an empty one is reassigned to "" and comes back
		// unchanged.
		if (remark == null || remark.isEmpty()) {
			remark = "";
		}
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUserMediaPathlist(ArrayList<String> userMediaPathlist) {
		this.userMediaPathlist = userMediaPathlist;
	}

	public String getType() {
		return type;
	}

	public String getClientPass() {
		// A null stored by setClientPass is replaced with "" and kept, so later reads skip this
		// branch; getClientNumber and getClientCreateTime below do the same.
		if (clientPass == null) {
			clientPass = "";
		}
		return clientPass;
	}

	public void setClientPass(String clientPass) {
		this.clientPass = clientPass;
	}

	public String getClientNumber() {
		if (clientNumber == null) {
			clientNumber = "";
		}
		return clientNumber;
	}

	public void setClientNumber(String clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getClientCreateTime() {
		if (clientCreateTime == null) {
			clientCreateTime = "";
		}
		return clientCreateTime;
	}

	public void setClientCreateTime(String clientCreateTime) {
		this.clientCreateTime = clientCreateTime;
	}

	public boolean isAttensioned() {
		return isAttensioned;
	}

	public void setAttensioned(boolean isAttensioned) {
		this.isAttensioned = isAttensioned;
	}

	public boolean isBlack() {
		return isBlack;
	}

	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}

	public String getUserMediaPath() {
		return userMediaPath;
	}

	/**
	 * Parses userMediaPath as a JSON array and builds one URL per element from the text before its
	 * first comma. With userid "7" and ["a.jpg,300,400","b.png"], the list becomes URL_WEB_PATH +
	 * "/upload/images/7/a.jpg" and URL_WEB_PATH + "/upload/images/7/b.png".
	 */
	public void setUserMediaPath(String userid, String userMediaPath) {
		ArrayList<String> imgs = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(userMediaPath);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is turned into text before splitting, so non-string entries such as
				// numbers are split as their string form.
				String[] img = jsonArray.get(i).toString().split(",");
				// The guard matters for an element that is only commas: ",".split(",") yields an
				// empty array, and that element is skipped instead of throwing on img[0].
				if (img.length > 0) {

					imgs.add(Constant.URL_WEB_PATH + "/upload/images/" + userid + "/" + img[0]);
				}
			}
		} catch (JSONException e) {
			// If the string is not a JSON array, the constructor throws before the loop, so imgs
			// stays empty. That empty list still replaces the previous one below.
			e.printStackTrace();
		}
		// Runs after the try block, so the list and the raw string are both replaced on success
		// and on a parse failure.
		setUserMediaPathlist(imgs);
		this.userMediaPath = userMediaPath;

	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCallshentime() {
		return callshentime;
	}

	public void setCallshentime(String callshentime) {
		this.callshentime = callshentime;
	}

	public boolean isIsonline() {
		return isonline;
	}

	public void setIsonline(boolean isonline) {
		this.isonline = isonline;
	}

	public String getUserLocationJing() {
		return userLocationJing;
	}

	public void setUserLocationJing(String userLocationJing) {
		this.userLocationJing = userLocationJing;
	}

	public String getUserLocationWei() {
		return userLocationWei;
	}

	public void setUserLocationWei(String userLocationWei) {
		this.userLocationWei = userLocationWei;
	}

	public String getUserLovepraiseNum() {
		return userLovepraiseNum;
	}

	public void setUserLovepraiseNum(String userLovepraiseNum) {
		this.userLovepraiseNum = userLovepraiseNum;
	}

	public String getUserRosepraiseNum() {
		return userRosepraiseNum;
	}

	public void setUserRosepraiseNum(String userRosepraiseNum) {
		this.userRosepraiseNum = userRosepraiseNum;
	}

	public String getTodayLovepraiseNum() {
		return todayLovepraiseNum;
	}

	public void setTodayLovepraiseNum(String todayLovepraiseNum) {
		this.todayLovepraiseNum = todayLovepraiseNum;
	}

	public String getTodayRosepraiseNum() {
		return todayRosepraiseNum;
	}

	public void setTodayRosepraiseNum(String todayRosepraiseNum) {
		this.todayRosepraiseNum = todayRosepraiseNum;
	}

	public String getUserSignature() {
		return userSignature;
	}

	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}

	public String getRoseLeave() {
		return roseLeave;
	}

	public void setRoseLeave(String roseLeave) {
		this.roseLeave = roseLeave;
	}

	public String getAccountBalance() {
		return AccountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		AccountBalance = accountBalance;
	}

	public String getUserPrice() {
		return userPrice;
	}

	public void setUserPrice(String userPrice) {
		this.userPrice = userPrice;
	}

	public String getInstrest() {
		return Instrest;
	}

	public void setInstrest(String instrest) {
		Instrest = instrest;
	}

	public String getEmotional() {
		return Emotional;
	}

	public void setEmotional(String emotional) {
		Emotional = emotional;
	}

	public String getUserimgwidth() {
		return userimgwidth;
	}

	public void setUserimgwidth(String userimgwidth) {
		this.userimgwidth = userimgwidth;
	}

	public String getUserimghigh() {
		return userimghigh;
	}

	public void setUserimghigh(String userimghigh) {
		this.userimghigh = userimghigh;
	}

	public String getUserBir() {
		return userBir;
	}

	public void setUserBir(String userBir) {
		this.userBir = userBir;
	}

	public String getCareer() {
		return Career;
	}

	public void setCareer(String career) {
		Career = career;
	}

	public String getConstellation() {
		return Constellation;
	}

	public void setConstellation(String constellation) {
		// The argument is input to DateUtil.getConstellation and only its result is stored.
		// Passing the value from getConstellation back in therefore converts it a second time.
		Constellation = DateUtil.getConstellation(constellation);
	}

	public String getUserAttensionNum() {
		return userAttensionNum;
	}

	public void setUserAttensionNum(String userAttensionNum) {
		this.userAttensionNum = userAttensionNum;
	}

	public String getUserAttensionedNum() {
		return userAttensionedNum;
	}

	public void setUserAttensionedNum(String userAttensionedNum) {
		this.userAttensionedNum = userAttensionedNum;
	}

	public String getCallTotalNum() {
		return callTotalNum;
	}

	public void setCallTotalNum(String callTotalNum) {
		this.callTotalNum = callTotalNum;
	}

	public String getCallTotalNumFormat() {
		return callTotalNumFormat;
	}

	public void setCallTotalNumFormat(String callTotalNumFormat) {
		this.callTotalNumFormat = callTotalNumFormat;
	}

	public String getBgImgPath() {
		return bgImgPath;
	}

	/**
	 * Stores prefix plus the text before the first comma when the value has several comma parts.
	 * Otherwise it stores prefix plus the whole value. With prefix "P/", "bg.jpg,640,480" and
	 * "bg.jpg" both give "P/bg.jpg".
	 */
	public void setBgImgPath(String prefix, String bgImgPath) {
		String[] img1 = bgImgPath.split(",");
		// A value with only a trailing comma, such as "bg.jpg,", splits into one part, so it takes
		// the else branch and keeps the comma: "P/bg.jpg,".
		if (img1.length > 1) {
			this.bgImgPath = prefix + img1[0];
		} else {
			this.bgImgPath = prefix + bgImgPath;
		}
	}

	public String getIs_locked() {
		return is_locked;
	}

	public void setIs_locked(String is_locked) {
		this.is_locked = is_locked;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getQxName() {
		return qxName;
	}

	public void setQxName(String qxName) {
		this.qxName = qxName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getWxName() {
		return wxName;
	}

	public void setWxName(String wxName) {
		this.wxName = wxName;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimg() {
		return userimg;
	}

	/**
	 * The first comma part becomes userimg. Width and height are taken from parts 1 and 2 only
	 * when there are at least three parts. "a.jpg,300,400" sets all three, while "a.jpg" sets
	 * only userimg and keeps the earlier width and height. A null argument throws on split, and
	 * the catch clears all three fields.
	 */
	public void setUserimg(String userimg) {

		try {
			String[] imginfo = userimg.split(",");
			// Each pass assigns the same values, so the outcome equals one pass. Input "," splits
			// to an empty array, so the loop never runs and all three fields keep their earlier
			// values.
			for (int i = 0; i < imginfo.length; i++) {
				this.userimg = imginfo[0];
				if (imginfo.length > 2) {
					this.userimgwidth = imginfo[1];
					this.userimghigh = imginfo[2];
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			this.userimg = "";
			this.userimgwidth = "";
			this.userimghigh = "";
		}
	}

	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public String getUserage() {
		return userage;
	}

	public void setUserage(String userage) {
		// The argument is a birth date, not an age. Null or "" falls back to the fixed date
		// "2010-02-01", so DateUtil.getAgeFromBir always receives a non-empty string.
		if (userage == null || userage.equals("")) {
			userage = "2010-02-01";
		}
		// The field stores the computed age, so getUserage returns that result and never the birth
		// date that was passed in.
		userage = DateUtil.getAgeFromBir(userage);
		this.userage = userage;
	}

	public String getUserguanzhu() {
		return userguanzhu;
	}

	public void setUserguanzhu(String userguanzhu) {
		this.userguanzhu = userguanzhu;
	}

	public String getUserfans() {
		return userfans;
	}

	public void setUserfans(String userfans) {
		this.userfans = userfans;
	}

}
