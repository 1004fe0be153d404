package com.tencent.map.geolocation;

/** Stands in for Tencent's location SDK's TencentLocationListener; TencentLocationManager calls it on the main thread. */
public interface TencentLocationListener {

	void onLocationChanged(TencentLocation location, int error, String reason);

	void onStatusUpdate(String name, int status, String desc);
}
