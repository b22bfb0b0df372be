/*
 * View callbacks for a fetched settings result, a failed fetch carrying no data, and an AMap
 * location fix.
 */
package com.syrirel.order.modules.login.view

import com.amap.api.location.AMapLocation
import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.SettingData

interface SplashView : BaseMvpView {
    fun getStateSuccess(data: SettingData)
    fun getStateFail()
    fun locationSuccess(aMapLocation: AMapLocation)
}
