// Stand-in for AMap's location client (a device service; the served jar does not load under Robolectric).
// It answers from the device's last known location and the platform Geocoder; with neither, the result
// carries an error code, as AMap's does when it cannot locate.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private boolean destroyed;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        AMapLocation result;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            List<Address> found = last == null ? null
                    : new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                result = new AMapLocation(12, "no location available", null, null, null);
            } else {
                Address a = found.get(0);
                result = new AMapLocation(0, "success", a.getAdminArea(), a.getLocality(), a.getAddressLine(0));
            }
        } catch (Exception e) {
            result = new AMapLocation(12, String.valueOf(e.getMessage()), null, null, null);
        }
        AMapLocation location = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onLocationChanged(location);
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
