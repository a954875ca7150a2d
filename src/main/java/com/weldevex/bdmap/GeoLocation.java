/*
 * Holds one geographic position as latitude and longitude in doubles.
 */
package com.weldevex.bdmap;

/**
 * 地理位置：纬度、经度
 */
public class GeoLocation {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
