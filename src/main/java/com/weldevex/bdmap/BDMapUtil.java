package com.weldevex.bdmap;

import android.content.Context;
import android.location.Location;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;

/**
 * All state is static, so one map manager and one last location exist per process.
 */
public class BDMapUtil {

    private static BMapManager bmm;
    private static GeoLocation geoLoaction;
    private static LocationListener locListener;

    /**
     * 设置百度地图参数
     * @param context
     * @param baiduAK
     */
    public static void initBDMap(Context context, String baiduAK){
        // The manager must exist before the listener is registered, and it is started only after
        // registration. An earlier session's location is dropped, so this one waits for its own fix.
        geoLoaction = null;
        setMapManager(context, baiduAK);
        setLocListener();
        bmm.getLocationManager().requestLocationUpdates(locListener);
        bmm.start();
    }

    /**
     * 设置百度参数
     * @param mContext
     * @param BaiduAK
     */
    public static void setMapManager(Context mContext, String BaiduAK) {
        bmm = new BMapManager(mContext);
        bmm.init(BaiduAK, null);
    }

    /**
     * 监听定位结果
     */
    public static void setLocListener() {
        locListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                System.out.println("locationLatitude:"
                        + location.getLatitude());
                System.out.println("locationLongitude:"
                        + location.getLongitude());
                // Each fix replaces the object, so a reader keeps the location it already took.
                geoLoaction = new GeoLocation();
                geoLoaction.setLatitude(location.getLatitude());
                geoLoaction.setLongitude(location.getLongitude());
            }
        };
    }


    /**
     * Returns null until the first fix arrives. The first non-null read removes the listener, then
     * stops and destroys the manager; later reads return the same location. A new position needs
     * initBDMap to run again.
     */
    public static GeoLocation getGeoLocation(){
        if (geoLoaction != null) {
            if (bmm != null) {
                bmm.getLocationManager().removeUpdates(locListener);
                bmm.stop();
                bmm.destroy();
                bmm = null;
            }
            return geoLoaction;
        } else {
            return null;
        }
    }
}
