// Stand-in for Tencent Bugly's upgrade check (see com.tencent.bugly.Bugly): with no upgrade server, the
// installed version is the newest one.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class Beta {
    public static void checkUpgrade() {
        Toast.makeText(Utils.getApp(), "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
