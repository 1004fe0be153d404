/*
 * Carries what a post's detail screen shows: the author as a UserBean, the post type, images,
 * time, text and place, and a like flag. It also holds two lists of UserBeans, huaUser for those
 * who gave roses and dianzhanUser for those who liked the post. Text fields start empty, while the
 * author, the images and both lists start null until set.
 */
package com.ixralia.qinxin.bean;

import java.util.ArrayList;

/**
 * A post's detail: its author, content, and the users who liked it or gave roses.
 */
public class MyPhotoInfoDianZhanBean {
	private UserBean userBean;
	private String type = "";
	private String id = "";
	private ArrayList<ImgBean> imgBeans;
	/**
	 * Starts false, so a bean not yet filled shows the post as not liked.
	 */
	private boolean dianZhan;
	private String time = "";
	private String content = "";
	private String location = "";
	/**
	 * Null until set, so a caller must check it before reading its size.
	 */
	private ArrayList<UserBean> huaUser;
	private ArrayList<UserBean> dianzhanUser;

	public MyPhotoInfoDianZhanBean() {
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<ImgBean> getImgBeans() {
		return imgBeans;
	}

	public void setImgBeans(ArrayList<ImgBean> imgBeans) {
		this.imgBeans = imgBeans;
	}

	public boolean isDianZhan() {
		return dianZhan;
	}

	public void setDianZhan(boolean dianZhan) {
		this.dianZhan = dianZhan;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public ArrayList<UserBean> getHuaUser() {
		return huaUser;
	}

	public void setHuaUser(ArrayList<UserBean> huaUser) {
		this.huaUser = huaUser;
	}

	public ArrayList<UserBean> getDianzhanUser() {
		return dianzhanUser;
	}

	public void setDianzhanUser(ArrayList<UserBean> dianzhanUser) {
		this.dianzhanUser = dianzhanUser;
	}
}
