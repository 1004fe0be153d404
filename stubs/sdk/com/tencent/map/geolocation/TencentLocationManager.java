package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Tencent's location SDK's TencentLocationManager. The location is the device's, so
 * this hands on to Android's LocationManager: updates come from each provider it has (the passive
 * one aside, which only repeats theirs), and the newest last known location is delivered first.
 * Listeners hear onLocationChanged(location, 0, "OK") on the main thread. Positions come in the
 * device's coordinates, whatever type is set.
 */
public class TencentLocationManager {
	private static TencentLocationManager instance;

	private final Context context;
	private final LocationManager locationManager;
	private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<TencentLocationListener, LocationListener>();

	private TencentLocationManager(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new TencentLocationManager(context.getApplicationContext());
		}
		return instance;
	}

	public void setCoordinateType(int coordinateType) {
	}

	/** Returns 0: the request is made. */
	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new TencentLocation(location), 0, "OK");
			}
		};
		listeners.put(listener, forward);
		Location last = null;
		for (String provider : locationManager.getAllProviders()) {
			if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				continue;
			}
			locationManager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
			Location known = locationManager.getLastKnownLocation(provider);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			final Location lastKnown = last;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onLocationChanged(new TencentLocation(lastKnown), 0, "OK");
				}
			});
		}
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}
}
