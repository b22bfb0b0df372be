/*
 * Fetches daily, weekly, monthly and yearly constellation readings over Retrofit and passes each
 * result, or an error string, to the attached ConstellationView. Each public method builds its
 * ApiService call with the same URL and key constants, applies TransformUtils.defaultSchedulers(),
 * and subscribes an anonymous Observer. In onSubscribe, that Observer registers its Disposable
 * with addDisposable from BasePresenter. Failures arrive by two routes: onNext checks the body's
 * error_code for a failed result, while onError turns the exception into a message by testing
 * connectivity and the exception's text.
 */
package com.syrirel.order.modules.find.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.ConstellationDayData
import com.syrirel.order.common.data.ConstellationMonthData
import com.syrirel.order.common.data.ConstellationWeekData
import com.syrirel.order.common.data.ConstellationYearData
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.ConstellationView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ConstellationPresenter : BasePresenter<ConstellationView>() {
    /**
     * Unlike the other three methods, this one takes the period type from the caller, and passes
     * name and type unchanged as the last two arguments of the API call.
     */
    fun getDayData(name: String, type: String) {
        RetrofitUtil.getInstance()
            .get(ApiService::class.java)
            .getConstellationDay(Constant.URL_JUHE_CONSTELLATION, Constant.KEY_JUHE_CONSTELLATION, name, type)
            .compose(TransformUtils.defaultSchedulers())
            .subscribe(object : Observer<ConstellationDayData> {
                // addDisposable is the only place this Observer passes on its Disposable, so it is
                // how BasePresenter gets hold of the running request.
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // Nothing happens on completion, because results reach the view only through
                // onNext.
                override fun onComplete() {
                }

                override fun onNext(t: ConstellationDayData) {
                    // A response that was delivered can still carry a failed result: only
                    // error_code 0 is treated as data and sent to getDayData, and any other code
                    // goes to showError.
                    if (t.error_code == 0) {
                        mView.getDayData(t)
                    } else {
                        // A failed body may have no reason, and then a fixed fallback message is
                        // shown. Otherwise the server's reason text is shown, and the null check
                        // here is what makes the !! on it hold.
                        if (t.reason == null) {
                            mView.showError("请求message数据失败")
                        } else {
                            mView.showError(t.reason!!)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // The order of checks matters. A null or empty message is tested first, so the
                    // later !! unwraps never run on null. Connectivity is checked before any text
                    // matching, so a failure while offline gets the offline message even if its
                    // text mentions a timeout. For example, while connected, "connect timed out"
                    // gives the timeout message.
                    if (StringUtils.isEmpty(e.message)) {
                        mView.showError("未知错误,请稍后重试")
                    } else if (!NetworkUtils.isConnected()) {
                        mView.showError("网络未连接,请检查网络之后重试")
                    } else if (e.message!!.contains("timed out") || e.message!!.contains("timeout")) {
                        mView.showError("请求超时")
                    } else if (e.message!!.contains("500")) {
                        mView.showError("服务器内部错误")
                    } else {
                        // A message that matches none of the checks is shown as it stands.
                        mView.showError(e.message!!)
                    }
                }

            })
    }

    /**
     * The flow is the same as getDayData, but the period is fixed to "week" and success goes to
     * mView.getWeekData.
     */
    fun getWeekData(name: String) {
        RetrofitUtil.getInstance()
            .get(ApiService::class.java)
            .getConstellationWeek(Constant.URL_JUHE_CONSTELLATION, Constant.KEY_JUHE_CONSTELLATION, name, "week")
            .compose(TransformUtils.defaultSchedulers())
            .subscribe(object : Observer<ConstellationWeekData> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onComplete() {
                }

                override fun onNext(t: ConstellationWeekData) {
                    // Same rule as the day request: only error_code 0 counts as success.
                    if (t.error_code == 0) {
                        mView.getWeekData(t)
                    } else {
                        if (t.reason == null) {
                            mView.showError("请求message数据失败")
                        } else {
                            mView.showError(t.reason!!)
                        }
                    }
                }

                // Same error mapping, in the same order, as getDayData.
                override fun onError(e: Throwable) {
                    if (StringUtils.isEmpty(e.message)) {
                        mView.showError("未知错误,请稍后重试")
                    } else if (!NetworkUtils.isConnected()) {
                        mView.showError("网络未连接,请检查网络之后重试")
                    } else if (e.message!!.contains("timed out") || e.message!!.contains("timeout")) {
                        mView.showError("请求超时")
                    } else if (e.message!!.contains("500")) {
                        mView.showError("服务器内部错误")
                    } else {
                        mView.showError(e.message!!)
                    }
                }

            })
    }

    /**
     * The period is fixed to "month", and success goes to mView.getMonthData.
     */
    fun getMonthData(name: String) {
        RetrofitUtil.getInstance()
            .get(ApiService::class.java)
            .getConstellationMonth(Constant.URL_JUHE_CONSTELLATION, Constant.KEY_JUHE_CONSTELLATION, name, "month")
            .compose(TransformUtils.defaultSchedulers())
            .subscribe(object : Observer<ConstellationMonthData> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onComplete() {
                }

                override fun onNext(t: ConstellationMonthData) {
                    if (t.error_code == 0) {
                        mView.getMonthData(t)
                    } else {
                        if (t.reason == null) {
                            mView.showError("请求message数据失败")
                        } else {
                            mView.showError(t.reason!!)
                        }
                    }
                }

                // Same error mapping as the other periods: empty message first, then connectivity,
                // timeout text, "500" text, and finally the raw message.
                override fun onError(e: Throwable) {
                    if (StringUtils.isEmpty(e.message)) {
                        mView.showError("未知错误,请稍后重试")
                    } else if (!NetworkUtils.isConnected()) {
                        mView.showError("网络未连接,请检查网络之后重试")
                    } else if (e.message!!.contains("timed out") || e.message!!.contains("timeout")) {
                        mView.showError("请求超时")
                    } else if (e.message!!.contains("500")) {
                        mView.showError("服务器内部错误")
                    } else {
                        mView.showError(e.message!!)
                    }
                }

            })
    }

    /**
     * The period is fixed to "year", and success goes to mView.getYearData.
     */
    fun getYearData(name: String) {
        RetrofitUtil.getInstance()
            .get(ApiService::class.java)
            .getConstellationYear(Constant.URL_JUHE_CONSTELLATION, Constant.KEY_JUHE_CONSTELLATION, name, "year")
            .compose(TransformUtils.defaultSchedulers())
            .subscribe(object : Observer<ConstellationYearData> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onComplete() {
                }

                override fun onNext(t: ConstellationYearData) {
                    if (t.error_code == 0) {
                        mView.getYearData(t)
                    } else {
                        if (t.reason == null) {
                            mView.showError("请求message数据失败")
                        } else {
                            mView.showError(t.reason!!)
                        }
                    }
                }

                // Same order of checks as the other three requests, so the !! unwraps below rely
                // on the empty check coming first.
                override fun onError(e: Throwable) {
                    if (StringUtils.isEmpty(e.message)) {
                        mView.showError("未知错误,请稍后重试")
                    } else if (!NetworkUtils.isConnected()) {
                        mView.showError("网络未连接,请检查网络之后重试")
                    } else if (e.message!!.contains("timed out") || e.message!!.contains("timeout")) {
                        mView.showError("请求超时")
                    } else if (e.message!!.contains("500")) {
                        mView.showError("服务器内部错误")
                    } else {
                        mView.showError(e.message!!)
                    }
                }

            })
    }
}
