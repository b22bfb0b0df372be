/*
 * Backs the splash screen with two independent tasks: fetching home-state settings and taking a
 * single high-accuracy location fix. getState reports success or failure to the view. initLocation
 * creates the location client, configures it through getDefaultOption, attaches a listener and
 * starts it. detachView destroys the client, so initLocation must run while the view is attached.
 */
package com.syrirel.order.modules.login.presenter

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.LogUtils
import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.SettingData
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.login.view.SplashView

class SplashPresenter: BasePresenter<SplashView>() {

    /**
     * Both are set by initLocation and cleared together in detachView.
     */
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//设置定位模式为高精度
        mOption.isOnceLocation = true//单次定位
        return mOption
    }

    fun getState(){
        RetrofitUtil.getInstance()
                .get(ApiService::class.java)
                .getHomeState()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(
                        BaseObserver<SettingData>(
                                mContext,{
                            addDisposable(it)
                        },{
                            mView.getStateSuccess(it)
                        },{
                            mView.getStateFail()
                        })
                )
    }

    /**
     * Each call creates a new client and replaces the field without destroying any earlier one.
     */
    fun initLocation(){
        //初始化client
        locationClient = AMapLocationClient(mContext)
        locationOption = getDefaultOption()
        //设置定位参数
        locationClient!!.setLocationOption(locationOption)
        // 设置定位监听
        locationClient!!.setLocationListener {
            if (null != it){
                // Only errorCode 0 reaches the view; other codes are logged with errorInfo and
                // locationDetail and the view is not told.
                if (it.errorCode == 0) {
                    //解析定位结果，
                    mView.locationSuccess(it)
                } else {
                    LogUtils.i("定位失败:" + "错误码:" + it.errorCode + ",错误信息:"
                            + it.errorInfo
                            + ",错误描述:"
                            + it.locationDetail)
                }
            }else{
                LogUtils.i("定位失败，loc is null")
            }
        }
        //开始定位
        locationClient!!.startLocation()
    }

    /**
     * Runs after super.detachView(), releases the location client if one exists, and clears both
     * fields so a later initLocation starts fresh.
     */
    override fun detachView() {
        super.detachView()
        if (locationClient!=null){
            locationClient?.onDestroy()//销毁掉定位
            locationClient = null
            locationOption = null
        }

    }

}
