/*
 * Holds one place from a map search: its id, title, address, category, coordinates and distance,
 * all as text, plus a selection flag. Being Serializable, it can travel in an Intent extra between
 * screens.
 */
package com.ixralia.qinxin.bean;

import java.io.Serializable;

/**
 * A place from the map service's nearby or keyword search.
 */
public class Pois implements Serializable {
	/**
	 * A fixed serial number keeps serialized instances readable across compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String title = "";
	private String address = "";
	private String category = "";
	/**
	 * Latitude and longitude are kept as text, so a caller parses them before using them on a map.
	 */
	private String lat = "";
	private String lng = "";
	private String _distance = "";
	private boolean isselect;

	public Pois() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void set_distance(String _distance) {
		this._distance = _distance;
	}

	public boolean isIsselect() {
		return isselect;
	}
}
