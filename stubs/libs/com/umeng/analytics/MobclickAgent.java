// Stand-in for Umeng's MobclickAgent (see com.umeng.commonsdk.UMConfigure): profile sign-in and sign-off are
// logged only.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    public static void onProfileSignIn(String id) {
        Log.i("MobclickAgent", "sign in " + id);
    }

    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "sign off");
    }
}
