// Stand-in for Tencent Bugly's crash report and upgrade service: the served AAR does not load under
// Robolectric (its classes fail the JVM's verifier), and no Bugly server can be reached here.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
        Log.i("Bugly", "crash reporting stand-in for app " + appId);
    }
}
