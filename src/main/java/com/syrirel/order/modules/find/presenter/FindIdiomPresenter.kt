/*
 * Looks up one idiom through the shared ApiService and subscribes a JiShuObserver. The observer
 * forwards the Disposable to addDisposable, a successful result to getIdiomData and a failure
 * message to showError.
 */
package com.syrirel.order.modules.find.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.JiShuObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.FindIdiomView

/**
 * 成语的Presenter
 */
class FindIdiomPresenter : BasePresenter<FindIdiomView>() {

    fun getIdiomData(idiom: String) {
        // The idiom string is passed unchanged after the fixed URL and key constants, and empty
        // input is not screened here.
        RetrofitUtil.getInstance()[ApiService::class.java].getIdiomData(Constant.URL_JISHU_IDIOM, Constant.KEY_JISHU, idiom)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(JiShuObserver(mContext,
                        onSubscribe = { addDisposable(it) },
                        onSuccess = { mView.getIdiomData(it) },
                        onFail = { mView.showError(it) }))
    }
}
