/*
 * Sets up process-wide libraries when the application process starts: crash reporting, analytics
 * tagged with the channel read from the installed package, a notification channel, Xiaomi push,
 * screen-size adaptation, image preview loading and the HTTP client. The application context is
 * kept in a static field that getAppContext returns, null until onCreate sets it. fitPushChannel
 * and shouldInit both read that field, so they must be called after it is assigned. Push
 * registration happens only in the process named after the package.
 */
package com.syrirel.order;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.meituan.android.walle.WalleChannelReader;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.syrirel.order.common.api.Constant;
import com.syrirel.order.common.utils.GlideImagePreViewLoader;

import java.util.List;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

public class MyApp extends MultiDexApplication {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step because fitPushChannel, shouldInit and getAppContext all
        // read this static field.
        context = getApplicationContext();
        Utils.init(context);
        // bugly
        //appId在tencent.bugly.com注册申请
        Bugly.init(getApplicationContext(), Constant.Companion.getKEY_BUGLY(), false);
        // The channel read from the package is handed to the analytics init on the next line.
        String channel = WalleChannelReader.getChannel(context);
        //UMENG
        UMConfigure.init(getApplicationContext(), Constant.Companion.getKEY_UMENG(),
                channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        fitPushChannel();
        // Other processes of the app skip push registration, so it is done once per app launch.
        if (shouldInit()) {
            MiPushClient.registerPush(context, Constant.Companion.getKEY_MI_APPID(), Constant.Companion.getKEY_MI_APPKEY());
        }
        AutoSize.initCompatMultiProcess(context);
        // Both adapt callbacks are empty, so the listener adds no behaviour beyond enabling custom
        // fragment adaptation.
        AutoSizeConfig.getInstance().setCustomFragment(true).setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object o, Activity activity) {

            }

            @Override
            public void onAdaptAfter(Object o, Activity activity) {

            }
        });
        //初始化图片预览
        ZoomMediaLoader.getInstance().init(new GlideImagePreViewLoader());
        OkGo.getInstance().init(this);
    }

    private void fitPushChannel() {
        // 创建NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("1", "系统通知", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static Context getAppContext() {
        return context;
    }


    /**
     * Returns true only when a running process has this pid and a name exactly equal to the
     * package name, so a process named like "com.syrirel.order:push" gives false, as does a null
     * process list.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be loaded before classes in them are used, which is why this
        // happens here ahead of onCreate.
        MultiDex.install(base);
    }
}
