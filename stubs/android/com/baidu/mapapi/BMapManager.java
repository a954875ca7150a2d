/*
 * Stand-in for the Baidu map SDK's BMapManager, a location service that can't be had here.
 * It holds one MKLocationManager, which hands on Android's own GPS fixes while the manager is started.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	/** the key and the listener are not used by this stand-in */
	public void init(String key, MKGeneralListener listener) {
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public void start() {
		locationManager.start();
	}

	public void stop() {
		locationManager.stop();
	}

	public void destroy() {
		locationManager.stop();
	}
}
