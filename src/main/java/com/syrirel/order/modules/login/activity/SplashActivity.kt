/*
 * Launch screen that routes to OrderMainActivity. Each resume requests location permission and
 * also asks the presenter for the app state. Location starts only if the permission is granted,
 * and its result is stored in PreDataUtils. A failed state request disables the loan display and
 * opens the main screen at once. A successful one waits one second, then sets the loan display
 * from displayB and opens the main screen. The timer field ties getStateSuccess to onDestroy so a
 * pending delay can be cancelled.
 */
package com.syrirel.order.modules.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.SettingData
import com.syrirel.order.common.utils.PermissionHelper
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.modules.login.presenter.SplashPresenter
import com.syrirel.order.modules.login.view.SplashView
import com.syrirel.order.modules.order.activity.OrderMainActivity

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

@CreatePresenter(presenter = [SplashPresenter::class])
@SuppressLint("CheckResult")
class SplashActivity: BaseMvpActivity<SplashPresenter>(),SplashView {

    /**
     * Pending one-second delay; null until the first successful state arrives.
     */
    private var timer: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // An argb with alpha 0 makes the status bar fully transparent over the splash layout.
        BarUtils.setStatusBarColor(this, Color.argb(0,0,0,0), true)
    }
    override fun locationSuccess(aMapLocation: AMapLocation) {

        // Province, city and address are stored for later reads. Only province and city are
        // logged.
        PreDataUtils.setProvince(aMapLocation.province)
        PreDataUtils.setCity(aMapLocation.city)
        PreDataUtils.setAdress(aMapLocation.address)
        LogUtils.i("定位成功："+ aMapLocation.province +aMapLocation.city)
    }

    override fun onResume() {
        super.onResume()

        // Running on every resume repeats the permission request and the state request, for
        // example after returning from another screen.
        getPermissions()
    }

    @SuppressLint("MissingPermission")
    private fun getPermissions() {

        // initLocation runs only inside the grant callback. getState runs whatever the permission
        // outcome.
        PermissionHelper.getLocationPermission(this) { presenter.initLocation() }
        presenter.getState()
    }

    override fun getStateFail() {

        // On failure, loans are hidden and there is no delay.
        PreDataUtils.setShowLoan(false)
        startActivity(Intent(thisContext, OrderMainActivity::class.java))
        finish()
    }

    override fun getStateSuccess(data: SettingData) {

        // On success the splash stays for one second before moving on. A state answered again
        // after a resume replaces the waiting timer, so the main screen opens once.
        timer?.dispose()
        timer = Observable.timer(1, TimeUnit.SECONDS).subscribe(object :Consumer<Long>{
            override fun accept(t: Long) {

                // Evaluated when the timer fires: displayB 0 shows loans, and any other value,
                // e.g. 1, hides them.
                PreDataUtils.setShowLoan(data.displayB == 0)
                startActivity(Intent(thisContext, OrderMainActivity::class.java))
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Left or closed within the second: the main screen is not opened.
        timer?.dispose()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_splash
    }

}
