// Stand-in for QMUI's QMUIStatusBarHelper (not served for the Support Library): switches the status bar
// to dark icons.
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.view.View;

public class QMUIStatusBarHelper {

    public static boolean setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
