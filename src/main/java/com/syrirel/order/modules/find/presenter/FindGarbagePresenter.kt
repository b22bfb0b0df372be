/*
 * Looks up the garbage category of the given text through the shared ApiService. It hands the call
 * to a JuHeObserver built with the presenter's context, whose callbacks forward the Disposable to
 * addDisposable, the result to getGarbageList and failures to showError.
 */
package com.syrirel.order.modules.find.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.JuHeObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.FindGarbageView

/**
 * 可回收垃圾或者不可回收垃圾的Presenter
 */
class FindGarbagePresenter : BasePresenter<FindGarbageView>() {

    fun getGaebageList(text: String) {
        // The fourth argument is always the literal "1", so only text varies between calls.
        RetrofitUtil.getInstance()[ApiService::class.java].getGarbageType(Constant.URL_JUHE_GARBAGE, Constant.KEY_JUHE_GARBAGE, text, "1")
                .compose(TransformUtils.defaultSchedulers()).subscribe(JuHeObserver(mContext,
                onSubscribe = { addDisposable(it) },
                onSuccess = { mView.getGarbageList(it) },
                onFail = { mView.showError(it) }
        ))
    }
}
