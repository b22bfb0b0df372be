/*
 * Requests oil data for a province through the shared ApiService and subscribes a JiShuObserver.
 * The observer passes the result to getOilData and failures to showError on the view.
 */
package com.syrirel.order.modules.find.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.JiShuObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.FindOilLiView

/**
 * 汽油的Presenter
 */
class FindOilPresenter : BasePresenter<FindOilLiView>() {

    fun getOilData(province: String) {
        // The province is placed before the key constant here, unlike the other calls, which put
        // the key first.
        RetrofitUtil.getInstance()[ApiService::class.java].getOilData(Constant.URL_JISHU_OIL, province, Constant.KEY_JISHU)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(JiShuObserver(mContext,
                        onSubscribe = { addDisposable(it) },
                        onSuccess = { mView.getOilData(it) },
                        onFail = { mView.showError(it) }))
    }
}
