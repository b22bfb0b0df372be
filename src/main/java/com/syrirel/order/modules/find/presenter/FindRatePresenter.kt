/*
 * Requests currency exchange data through ApiService and passes the results to a FindRateView.
 * Both methods build their request from fixed URL and key constants and apply the shared
 * TransformUtils.defaultSchedulers() transform. Each then subscribes a JiShuObserver with three
 * callbacks: one hands the subscription to addDisposable, one forwards the parsed result to mView,
 * and one sends an error string to showError. mContext is read when the call is made, and mView is
 * read only when a callback runs.
 */
package com.syrirel.order.modules.find.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.AllRateData
import com.syrirel.order.common.data.RateDetailData
import com.syrirel.order.common.util.retrofit.JiShuObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.FindRateView

import java.util.concurrent.TimeUnit

/**
 * description：Rate presenter
 *
 */
class FindRatePresenter : BasePresenter<FindRateView>() {

    /**
     * get all rate data
     */
    fun getAllReatData() {
        // The list endpoint takes only the URL and the key, so every rate arrives together in one
        // getAllRate call.
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .getAllRate(Constant.URL_JISHU_ALLRATE,Constant.KEY_JISHU)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(JiShuObserver(mContext,
                        { disposable -> addDisposable(disposable) },
                        { list: List<AllRateData> -> mView.getAllRate(list) },
                        { error: String -> mView.showError(error) })
                )

    }

    /**
     * get one currency detail rate data
     */
    fun getRateDetailData(from: String, to: String,amount: String) {
        // from, to and amount are sent unchecked as strings. The debounce(1, SECONDS) acts only on
        // this one request's stream, so each new call starts its own separate request.
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .getRateDetail(Constant.URL_JISHU_RATE,Constant.KEY_JISHU,from,to,amount).debounce(1, TimeUnit.SECONDS)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(JiShuObserver(mContext,
                        { disposable -> addDisposable(disposable) },
                        { rateDetailData: RateDetailData -> mView.getRateDetailData(rateDetailData) },
                        { error: String -> mView.showError(error) })
                )
    }

}
