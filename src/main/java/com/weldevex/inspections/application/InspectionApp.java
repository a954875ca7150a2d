package com.weldevex.inspections.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.weldevex.base.app.APP;

/**
 * 全局应用程序类：初始化应用程序状态
 */
public class InspectionApp extends APP {
	private int version;
	private String deviceId;
	private String serialNumber;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Cached at startup. Either value may be null, for example with no SIM or without the right
		// to read it, and the getters below repeat the lookup while it stays null.
		getPhoneDeviceId();
		getSimSerialNumber();
	}
	
	/** 获取设备ID */
	public String getPhoneDeviceId(){
		if(deviceId==null){
			try {
				deviceId=((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
				//无权读取设备标识时保持为空
			}
		}
		return deviceId;
	}
	
	//获取SIM卡ID
	public String getSimSerialNumber(){
		if(serialNumber==null){
			try {
				serialNumber=((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			} catch (SecurityException e) {
				//无权读取SIM卡标识时保持为空
			}
		}
		return serialNumber;
	}
	
	/** 获取本地版本信息 */
	public int getVersion(){
		try {
			// 0 means not yet read. If the package lookup fails, 0 is returned and the next call
			// tries again.
			if(version==0){
				PackageInfo info=getPackageManager().
						getPackageInfo(getPackageName(), 0);
				
				version=info.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	/**
	 * 获取设备屏幕像素（高度）
	 */
	public int getScreenHeight(){
		// Pixels of the current display, so height and width swap when the orientation changes.
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	/**
	 * 获取设备屏幕像素（宽度）
	 */
	public int getScreenWidth(){
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
