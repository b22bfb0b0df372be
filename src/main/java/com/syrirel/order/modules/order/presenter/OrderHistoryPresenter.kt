/*
 * Requests a user's order history between startTime and endTime, with num passed through
 * unchanged. The reply goes to the view's getHistroryOrder, or the error to showError.
 */
package com.syrirel.order.modules.order.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.order.view.OrderHistoryView

class OrderHistoryPresenter: BasePresenter<OrderHistoryView>(){

    fun getHistoryOrder(username:String, startTime:String, endTime:String, num:String){
        // Each call opens a new request, and its disposable goes to addDisposable.
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .historyOrder(username, startTime, endTime, num)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext,{addDisposable(it)},{mView.getHistroryOrder(it) }, { mView.showError(it) }))
    }
}
