/*
 * Requests a home-loan interest calculation through the shared ApiService, sending the key and
 * secret constants along with the caller's values. A WanWeriObserver receives the result and
 * forwards success to getHomeLoan and failure to showError on the view.
 */
package com.syrirel.order.modules.find.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.util.retrofit.WanWeriObserver
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.FindHomeLoanView

/**
 * ===============Description===================
 * 发现Fragment功能房贷利息计算接口
 */
class FindHomeLoanPresenter : BasePresenter<FindHomeLoanView>() {

    /**
     * The money, interest and year values are sent as the caller's strings without parsing, and
     * interestType goes through as a Boolean.
     */
    fun getHomeLoanData(money: String, interest: String, year: String, interestType: Boolean) {
        RetrofitUtil.getInstance()[ApiService::class.java].getHomeLoanData(Constant.URL_WANWEI_HOMELOAN, Constant.KEY_WANWEI,
                Constant.SECRET_WANWEI, money, interest, year, interestType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(WanWeriObserver(mContext,
                        onSubscribe = { addDisposable(it) },
                        onSuccess = { mView.getHomeLoan(it) },
                        onFail = { mView.showError(it) }
                ))
    }
}
