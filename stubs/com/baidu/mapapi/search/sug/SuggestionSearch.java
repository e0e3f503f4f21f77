// Stand-in for the Baidu map SDK's SuggestionSearch: looks the keyword up in the option's city through android.location.Geocoder.
package com.baidu.mapapi.search.sug;

import android.app.ActivityThread;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private static Geocoder geocoder;
    private static Application geocoderApp;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    /** The Geocoder asked for places (one per application; tests feed it through Robolectric's ShadowGeocoder). */
    public static Geocoder getGeocoder() {
        Application app = ActivityThread.currentApplication();
        if (geocoderApp != app) {
            geocoder = new Geocoder(app);
            geocoderApp = app;
        }
        return geocoder;
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** 结果在主线程回调 */
    public void requestSuggestion(SuggestionSearchOption option) {
        // The city is put in front of the keyword with no separator, so city "Beijing" and keyword
        // "Station" ask Geocoder for "BeijingStation".
        String name = option.city == null ? option.keyword : option.city + option.keyword;
        getGeocoder().getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
                for (Address a : addresses) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0);
                    info.city = a.getLocality() == null ? "" : a.getLocality();
                    info.district = a.getSubLocality() == null ? "" : a.getSubLocality();
                    if (a.hasLatitude() && a.hasLongitude()) {
                        info.pt = new LatLng(a.getLatitude(), a.getLongitude());
                        // The uid here is the latitude and longitude joined by a colon, not a
                        // Baidu place id.
                        info.uid = a.getLatitude() + ":" + a.getLongitude();
                    }
                    infos.add(info);
                }
                answer(infos.isEmpty() ? null : infos);
            }

            @Override
            public void onError(String errorMessage) {
                answer(null);
            }
        });
    }

    /** 销毁后不再回调 */
    public void destroy() {
        listener = null;
    }

    private void answer(List<SuggestionResult.SuggestionInfo> infos) {
        handler.post(() -> {
            if (listener != null) listener.onGetSuggestionResult(new SuggestionResult(infos));
        });
    }
}
