// Stand-in for blankj utilcode's LogUtils (not served for the Support Library): logs its arguments,
// joined by spaces, at INFO level.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void i(Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object content : contents) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(content);
            }
        }
        Log.i(TAG, sb.toString());
    }
}
