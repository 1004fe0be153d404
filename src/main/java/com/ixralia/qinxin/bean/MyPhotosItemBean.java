/*
 * Describes one photo or video item and turns a raw media-path string into ImgBean entries whose
 * URLs are built from Constant.URL_WEB_PATH and the user id. setMediaPaths adds to whatever imgs
 * already holds, so each call appends more entries. setImgs replaces the list outright.
 */
package com.ixralia.qinxin.bean;

import com.ixralia.qinxin.common.Constant;

import java.util.ArrayList;

public class MyPhotosItemBean {
	String itemid = "";
	String time = "";
	String title = "";
	String imgsnum = "";
	String info = "";
	ArrayList<ImgBean> imgs = new ArrayList<ImgBean>();
	String MediaPaths = "";
	String type = "1";
	String thumbPath = "";

	String Location = "";

	String rosePriseNum = "";

	String lovePriseNum = "";
	int timeDir = 0;

	public int getTimeDir() {
		return timeDir;
	}

	public void setTimeDir(int timeDir) {
		this.timeDir = timeDir;
	}

	public String getMediaPaths() {
		return MediaPaths;
	}

	/**
	 * For type "1", mediaPaths is a ';'-separated list of ','-separated parts, and only the first
	 * part of each entry becomes a URL: for user "7", "a.jpg,x;b.jpg" yields two beans ending in
	 * /upload/images/7/a.jpg and /upload/images/7/b.jpg. Type "2" yields one bean holding a video
	 * URL plus a thumbnail URL built from thumbPath, and any other type adds nothing. The raw
	 * string is stored in every case, but the type and thumbPath arguments never reach the fields
	 * of the same names.
	 */
	public void setMediaPaths(String userId, String mediaPaths, String type,
			String thumbPath) {
		if (type.equals("1")) {
			String imgsmedia[] = mediaPaths.split(";");
			for (int i = 0; i < imgsmedia.length; i++) {
				ImgBean bean = new ImgBean();
				String imginfo[] = imgsmedia[i].split(",");
				// An entry made only of commas, such as ",", splits to an empty array, so its
				// ImgBean is still added but keeps an empty imgurl.
				if (imginfo.length > 0) {
					bean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/"
							+ userId + "/" + imginfo[0]);
				}
				imgs.add(bean);
			}
		} else if (type.equals("2")) {
			ImgBean bean = new ImgBean();
			bean.setVideopath(Constant.URL_WEB_PATH + "/upload/vedios/"
					+ userId + "/" + mediaPaths);
			bean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/" + userId
					+ "/" + thumbPath);
			imgs.add(bean);
		}
		MediaPaths = mediaPaths;
	}

	public String getRosePriseNum() {
		return rosePriseNum;
	}

	public void setRosePriseNum(String rosePriseNum) {
		this.rosePriseNum = rosePriseNum;
	}

	public String getLovePriseNum() {

		return lovePriseNum;
	}

	public void setLovePriseNum(String lovePriseNum) {
		this.lovePriseNum = lovePriseNum;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public MyPhotosItemBean() {

	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgsnum() {
		return imgsnum;
	}

	public void setImgsnum(String imgsnum) {
		this.imgsnum = imgsnum;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public ArrayList<ImgBean> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<ImgBean> imgs) {
		this.imgs = imgs;
	}
}
