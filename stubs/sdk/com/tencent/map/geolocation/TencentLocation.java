package com.tencent.map.geolocation;

import android.location.Location;

/** Stands in for Tencent's location SDK's TencentLocation: a position from Android's LocationManager. */
public class TencentLocation {
	private final Location location;

	TencentLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
