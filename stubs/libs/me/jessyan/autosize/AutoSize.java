// Stand-in for AndroidAutoSize's AutoSize (not served for the Support Library): records the
// application in AutoSizeConfig; no screen adaptation is done here.
package me.jessyan.autosize;

import android.app.Application;
import android.content.Context;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init((Application) context.getApplicationContext());
    }
}
