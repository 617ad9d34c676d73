/*
 * Tracks the device location through Android's LocationManager and the platform Geocoder.
 * Latitude, longitude, locality and the first address line are stored in static fields of
 * VeltezoApplication. start fills those fields from each enabled provider's last known fix and
 * then subscribes to updates from that provider. Each fix refreshes the fields and answers a
 * pending VeltezoNativeModule.mCityCallback once.
 */
package com.allavio.baiduloc;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.allavio.app.VeltezoNativeModule;
import com.allavio.mipush.VeltezoApplication;
import com.facebook.react.bridge.Callback;

import java.io.IOException;
import java.util.List;

/**
 * 定位：用系统的 LocationManager 取位置，Geocoder 解析城市和地址，
 * 结果存入 VeltezoApplication，并回复等待中的 getCityname。
 */
public class Location implements LocationListener {
    private final Context mContext;
    final Geocoder geocoder;

    public Location(Context context) {
        // The application context is kept so this long-lived listener holds no activity.
        mContext = context.getApplicationContext();
        geocoder = new Geocoder(mContext);
    }

    public void start() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                android.location.Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                // A minimum time and distance of zero request every update the provider produces.
                manager.requestLocationUpdates(provider, 0, 0, this);
            }
        } catch (SecurityException e) {
            // 没有定位权限
            Log.e("Location", "no location permission", e);
        }
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        VeltezoApplication.mLatitude = location.getLatitude();
        VeltezoApplication.mLongitude = location.getLongitude();
        try {
            // Geocoding runs on the thread that delivers the fix; if it fails or finds nothing,
            // the city and address keep their old values while the coordinates are already new.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                VeltezoApplication.mcityname = addresses.get(0).getLocality();
                VeltezoApplication.locationDesc = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            Log.e("Location", "geocoder failed", e);
        }
        // getCityname 在等定位结果
        Callback callback = VeltezoNativeModule.mCityCallback;
        if (callback != null) {
            // Cleared before invoking, so only the first fix after the callback is set answers it.
            VeltezoNativeModule.mCityCallback = null;
            callback.invoke(VeltezoApplication.mcityname, VeltezoApplication.mLatitude,
                    VeltezoApplication.mLongitude, VeltezoApplication.locationDesc);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
