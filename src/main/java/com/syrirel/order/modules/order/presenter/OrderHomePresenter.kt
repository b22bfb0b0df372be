/*
 * Requests a user's order data for the whole month containing date and delivers it to
 * OrderHomeView. Each method turns date into first-day and last-day bounds, applies the default
 * schedulers, hands the subscription to addDisposable, and routes success to getHomeData and
 * failure to showError.
 */
package com.syrirel.order.modules.order.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.OrderHomeData
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.Utils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.order.view.OrderHomeView

class OrderHomePresenter : BasePresenter<OrderHomeView>() {

    fun getHomeData(username: String, date: String) {
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .orderHomeInfo(username, Utils.getMonthFirst(date), Utils.getMonthEnd(date))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext, { addDisposable(it) }, { t: OrderHomeData ->
                    mView.getHomeData(t)
                }, { mView.showError(it) }))
    }

    /**
     * Differs from getHomeData only in calling personSpace; its result still arrives through the
     * view's getHomeData, so both responses reach the same callback.
     */
    fun getMyOrder(username: String, date: String) {
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .personSpace(username, Utils.getMonthFirst(date),
                        Utils.getMonthEnd(date))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext, { addDisposable(it) },
                        { t: OrderHomeData ->
                            mView.getHomeData(t)
                        }, { mView.showError(it) }))
    }
}
