/*
 * Plain container that groups a user's photo items, one UserBean and a list of QinXinQuanBean
 * posts, with getters and setters and no logic between them.
 */
package com.ixralia.qinxin.bean;

import java.util.ArrayList;

public class DataBean {
	ArrayList<MyPhotosItemBean> photosItemBeans = new ArrayList<MyPhotosItemBean>();
	/**
	 * Starts as null, unlike the two lists, which start empty, so callers must check it before
	 * use.
	 */
	UserBean userBean = null;
	ArrayList<QinXinQuanBean> qinXinQuanBeans = new ArrayList<QinXinQuanBean>();

	public ArrayList<MyPhotosItemBean> getPhotosItemBeans() {
		return photosItemBeans;
	}

	public void setPhotosItemBeans(ArrayList<MyPhotosItemBean> photosItemBeans) {
		this.photosItemBeans = photosItemBeans;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public ArrayList<QinXinQuanBean> getQinXinQuanBeans() {
		return qinXinQuanBeans;
	}

	public void setQinXinQuanBeans(ArrayList<QinXinQuanBean> qinXinQuanBeans) {
		this.qinXinQuanBeans = qinXinQuanBeans;
	}
}
