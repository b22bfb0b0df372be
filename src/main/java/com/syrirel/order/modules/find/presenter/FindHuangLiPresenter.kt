/*
 * Fetches almanac data for one date through the shared ApiService and subscribes a JuHeObserver
 * built with the presenter's context. Its callbacks pass the Disposable to addDisposable, the
 * result to getHuangLiData and failures to showError.
 */
package com.syrirel.order.modules.find.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.JuHeObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.FindHuangLiView

/**
 * ===============Description===================
 * 发现Fragment功能黄历接口
 */
class FindHuangLiPresenter : BasePresenter<FindHuangLiView>() {

    /**
     * The date is forwarded as given, after the fixed URL and key, with no format check here.
     */
    fun getHuangLiData(date: String) {
        RetrofitUtil.getInstance()[ApiService::class.java].getHuangLiData(Constant.URL_JUHE_HUANGLI, Constant.KEY_JUHE_HUANGLI, date)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(JuHeObserver(mContext,
                        onSubscribe = { addDisposable(it) },
                        onSuccess = { mView.getHuangLiData(it) },
                        onFail = { mView.showError(it) }))
    }
}
