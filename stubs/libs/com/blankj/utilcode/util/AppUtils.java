// Stand-in for blankj utilcode's AppUtils (not served for the Support Library): version name, APK
// file info, installed check, launch and install through the PackageManager. installApp shares the
// file through the support FileProvider with authority "<package>.utilcode.provider" when the app
// declares it (needed from Android 7), else as a file Uri.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class AppUtils {
    private AppUtils() {
    }

    public static final class AppInfo {
        private final String packageName;

        AppInfo(String packageName) {
            this.packageName = packageName;
        }

        /** null when the file is not a readable APK */
        public String getPackageName() {
            return packageName;
        }
    }

    public static String getAppVersionName() {
        Context app = Utils.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** null when there is no file at filePath */
    public static AppInfo getApkInfo(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) return null;
        PackageInfo info = Utils.getApp().getPackageManager().getPackageArchiveInfo(filePath, 0);
        return new AppInfo(info == null ? null : info.packageName);
    }

    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(String packageName) {
        if (packageName == null || packageName.isEmpty()) return;
        Context app = Utils.getApp();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return;
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void installApp(File file) {
        if (file == null || !file.isFile()) return;
        Context app = Utils.getApp();
        String authority = app.getPackageName() + ".utilcode.provider";
        Uri uri = app.getPackageManager().resolveContentProvider(authority, 0) != null
                ? FileProvider.getUriForFile(app, authority, file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }
}
