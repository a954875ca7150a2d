/*
 * Stand-in for the Baidu map SDK's location manager: while started, every fix of Android's
 * LocationManager (GPS provider) goes to the registered listeners, on the main thread.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MKLocationManager {
	private LocationManager manager;
	private List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private android.location.LocationListener gpsListener = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			for (LocationListener listener : listeners) {
				listener.onLocationChanged(location);
			}
		}
	};

	MKLocationManager(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	void start() {
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener, Looper.getMainLooper());
	}

	void stop() {
		manager.removeUpdates(gpsListener);
	}
}
