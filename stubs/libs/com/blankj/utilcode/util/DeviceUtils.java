// Stand-in for blankj utilcode's DeviceUtils (not served for the Support Library).
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim();
    }
}
