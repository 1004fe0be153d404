package com.tencent.map.geolocation;

/** Stands in for Tencent's location SDK's TencentLocationRequest: how often updates are asked for. */
public class TencentLocationRequest {
	long interval;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
