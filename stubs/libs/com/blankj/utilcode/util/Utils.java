// Stand-in for blankj utilcode's Utils (not served for the Support Library; 1.30.7 needs AndroidX):
// keeps the Application the other utils work with.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

public final class Utils {
    private static Application app;

    private Utils() {
    }

    public static void init(Context context) {
        app = (Application) context.getApplicationContext();
    }

    public static Application getApp() {
        if (app == null) throw new IllegalStateException("Utils.init(context) was not called");
        return app;
    }
}
