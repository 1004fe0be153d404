/*
 * Carries one like or rose entry on a user's post, through plain getters and setters. It records
 * who gave it (userid, userBean), the post's id, images, message, place and time, and for roses
 * the count in roseNum. The same class also serves as a container: dianZhanBeans holds likes and
 * huaBeans holds roses. Text fields start empty, while imgs, userBean and both lists start null
 * until set.
 */
package com.ixralia.qinxin.bean;

import java.util.ArrayList;

/**
 * A like (type "0") or roses (type "1") on one of the user's posts; also holds the two lists of them.
 */
public class DianZhanBean {
	/**
	 * Text fields default to the empty string, so a getter returns "" rather than null for
	 * anything never set.
	 */
	private String id = "";
	private String imgid = "";
	private String userid = "";
	private String message = "";
	private String location = "";
	private String time = "";
	private String imgtype = "";
	private String type = "";
	private ArrayList<ImgBean> imgs;
	private UserBean userBean;
	/**
	 * The count is kept as text, so a caller must parse it before any arithmetic.
	 */
	private String roseNum = "";
	/**
	 * Each list holds further DianZhanBean entries, so one bean can carry both groups for a
	 * screen.
	 */
	private ArrayList<DianZhanBean> dianZhanBeans;
	private ArrayList<DianZhanBean> huaBeans;

	public DianZhanBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImgtype() {
		return imgtype;
	}

	public void setImgtype(String imgtype) {
		this.imgtype = imgtype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<ImgBean> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<ImgBean> imgs) {
		this.imgs = imgs;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public String getRoseNum() {
		return roseNum;
	}

	public void setRoseNum(String roseNum) {
		this.roseNum = roseNum;
	}

	public ArrayList<DianZhanBean> getDianZhanBeans() {
		return dianZhanBeans;
	}

	public void setDianZhanBeans(ArrayList<DianZhanBean> dianZhanBeans) {
		this.dianZhanBeans = dianZhanBeans;
	}

	public ArrayList<DianZhanBean> getHuaBeans() {
		return huaBeans;
	}

	public void setHuaBeans(ArrayList<DianZhanBean> huaBeans) {
		this.huaBeans = huaBeans;
	}
}
