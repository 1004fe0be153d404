/*
 * Carries one post: author fields, text, time, location, media list, comments, two lists of users,
 * and two UI flags. Every list starts empty and userBean starts as a new UserBean, so the getters
 * return non-null values unless a setter was given null. Setters store the reference they are
 * given, so later changes the caller makes to that list show through this bean.
 */
package com.ixralia.qinxin.bean;

import java.util.ArrayList;

public class QinXinQuanBean {

	public QinXinQuanBean() {

	}

	String id = "";
	// 发布者信息
	String userid = "";
	String username = "";
	String userimg = "";

	String usercontent = "";
	String userremark = "";

	String time = "";
	String Location = "";
	ArrayList<ImgBean> imgs = new ArrayList<ImgBean>();
	ArrayList<QinXinQuanPinLun> pinluns = new ArrayList<QinXinQuanPinLun>();
	/**
	 * Two separate user lists with their own setters; nothing here ties their sizes to isPrised or
	 * to any count.
	 */
	ArrayList<UserBean> heartpersons = new ArrayList<UserBean>();
	ArrayList<UserBean> rosepersons = new ArrayList<UserBean>();
	/**
	 * Defaults to a new UserBean rather than null, unlike DataBean; the flat userid, username and
	 * userimg fields are stored apart from it and are never synced with it.
	 */
	UserBean userBean = new UserBean();
	/**
	 * Both flags start false and are only read and written through their accessors.
	 */
	boolean videoPlay = false;
	boolean isPrised = false;

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public ArrayList<UserBean> getRosepersons() {
		return rosepersons;
	}

	public void setRosepersons(ArrayList<UserBean> rosepersons) {
		this.rosepersons = rosepersons;
	}

	public String getUserremark() {
		return userremark;
	}

	public void setUserremark(String userremark) {
		this.userremark = userremark;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isPrised() {
		return isPrised;
	}

	public void setPrised(boolean isPrised) {
		this.isPrised = isPrised;
	}

	public boolean isVideoPlay() {
		return videoPlay;
	}

	public void setVideoPlay(boolean videoPlay) {
		this.videoPlay = videoPlay;
	}

	public ArrayList<UserBean> getHeartpersons() {
		return heartpersons;
	}

	public void setHeartpersons(ArrayList<UserBean> heartpersons) {
		this.heartpersons = heartpersons;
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

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getUsercontent() {
		return usercontent;
	}

	public void setUsercontent(String usercontent) {
		this.usercontent = usercontent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<ImgBean> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<ImgBean> imgs) {
		this.imgs = imgs;
	}

	public ArrayList<QinXinQuanPinLun> getPinluns() {
		return pinluns;
	}

	public void setPinluns(ArrayList<QinXinQuanPinLun> pinluns) {
		this.pinluns = pinluns;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}
}
