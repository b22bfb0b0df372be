// Stand-in for Umeng's analytics set-up (the served jar does not load under Robolectric: its classes fail the
// JVM's verifier), and no Umeng server can be reached here. It only logs.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics stand-in for " + appKey + ", channel " + channel);
    }
}
