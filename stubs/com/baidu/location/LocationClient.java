// Stand-in for the Baidu location SDK's LocationClient: reports Android's last known location (gps, else network), with its address from android.location.Geocoder.
package com.baidu.location;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static Geocoder geocoder;
    private static Application geocoderApp;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** 定位一次并通知监听者；扫描间隔不小于1000ms时按间隔重复，直到stop() */
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        this.option = option;
    }

    /** The Geocoder asked for addresses (one per application; tests feed it through Robolectric's ShadowGeocoder). */
    public static Geocoder getGeocoder() {
        Application app = ActivityThread.currentApplication();
        if (geocoderApp != app) {
            geocoder = new Geocoder(app);
            geocoderApp = app;
        }
        return geocoder;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            // Only the cached last known fix is read and no new fix is requested, so a device that
            // has none answers 62 at once.
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // 无定位权限，按未定位处理
        }
        if (fix == null) {
            result.locType = 62;
            return result;
        }
        // A fix from the network provider is also reported as 61, where the Baidu SDK reports 161
        // for a network result.
        result.locType = 61;
        // These are Android's raw coordinates; the coordinate type set on the option is not
        // applied, whereas the Baidu SDK converts to the requested type, such as bd09ll.
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        if (option.needAddress) {
            try {
                List<Address> addresses = getGeocoder().getFromLocation(result.latitude, result.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    result.city = a.getLocality();
                    result.district = a.getSubLocality();
                    result.street = a.getThoroughfare();
                    result.streetNumber = a.getSubThoroughfare();
                }
            } catch (IOException e) {
                // 无地址信息
            }
        }
        return result;
    }
}
