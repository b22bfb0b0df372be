/*
 * Requests Android runtime permission groups through AndPermission and keeps asking until the user
 * grants them. Each public helper hands a fixed set of permissions to getBaseForcePermission. That
 * method shows a rationale dialog and calls onSuccess with the granted list. On denial it asks
 * again, or moves to a settings dialog once a permission can no longer be prompted for. Cancelling
 * that settings dialog finishes the calling activity.
 */
package com.syrirel.order.common.utils

import android.Manifest
import android.support.v4.app.FragmentActivity
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.syrirel.order.common.utils.DialogUtils.Companion.getPermissDialog

class PermissionHelper {

    companion object {

        fun getDatePermission(activity: FragmentActivity, onSuccess: (List<String>) -> Unit) =
            getBaseForcePermission(activity, arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), onSuccess)

        fun getSavePermission(activity: FragmentActivity, onSuccess: (List<String>) -> Unit) =
            getBaseForcePermission(activity,arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),onSuccess)

        fun getLocationPermission(activity: FragmentActivity, onSuccess: (List<String>) -> Unit) =
            getBaseForcePermission(activity,arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),onSuccess)

        fun getPhonePermission(activity: FragmentActivity, onSuccess: (List<String>) -> Unit) =
            getBaseForcePermission(activity,arrayOf(Manifest.permission.READ_PHONE_STATE),onSuccess)

        /**
         * Every denial that is not permanent starts a fresh request with the same arguments, so
         * the user is asked again with no limit on attempts. onSuccess runs only from onGranted.
         */
        private fun getBaseForcePermission(activity: FragmentActivity, permission: Array<String>, onSuccess: (List<String>) -> Unit) {
            AndPermission.with(activity)
                .runtime()
                .permission(permission)
                .rationale { context, list, executor ->
                    getPermissDialog(
                        Permission.transformText(
                            context,
                            list
                        ).toString(), activity.supportFragmentManager, {
                            // The dialog's first callback stops the pending request without
                            // showing the system prompt.
                            executor.cancel()

                        }) {
                        // The second callback continues to the system permission prompt.
                        executor.execute()
                    }
                }
                .onGranted {
                    onSuccess.invoke(it)
                }
                .onDenied {
                    // Ask again until granted, unless the user chose "never ask again"
                    if (AndPermission.hasAlwaysDeniedPermission(activity, it)) {
                        // The system will no longer prompt for these permissions, so re-requesting
                        // would fail at once. The user is sent to the settings dialog instead.
                        openSetting(activity, true, it)
                    }else{
                        // Recursive call. It sets up a new AndPermission request rather than
                        // reusing the finished one.
                        getBaseForcePermission(activity,permission,onSuccess)
                    }
                }
                .start()
        }

        /**
         * isClose decides whether declining the settings dialog ends the activity. The only caller
         * passes true.
         */
        private fun openSetting(activity: FragmentActivity, isClose: Boolean, list: List<String>) {
            getPermissDialog(
                Permission.transformText(
                    activity,
                    list
                ).toString(), activity.supportFragmentManager, {
                    if (isClose) {
                        activity.finish()
                    }
                }) {
                // The settings screen is launched with request code 1. The grant is not checked
                // again in this class after the user returns.
                AndPermission.with(activity)
                    .runtime()
                    .setting()
                    .start(1)

            }
        }
    }
}
