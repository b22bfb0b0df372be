/*
 * Loads the loan home screen's paged loan list and its basic data for a LoanHomeView. Both methods
 * run the same chain: an ApiService request from RetrofitUtil, TransformUtils.defaultSchedulers,
 * then a BaseObserver that registers its subscription through addDisposable and forwards either
 * the data or the error message to mView. The two methods share no state, so callers can issue
 * them in any order.
 */
package com.syrirel.order.modules.loan.presenter

import android.annotation.SuppressLint

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.HomeBasicData
import com.syrirel.order.common.data.HomeLoanData
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.loan.view.LoanHomeView

/**
 * CheckResult lint is suppressed for the whole class.
 */
@SuppressLint("CheckResult")
class LoanHomePresenter : BasePresenter<LoanHomeView>() {

    fun getLoanList(page: Int) {
         // The page number is sent as its decimal string, so page 2 becomes "2".
         RetrofitUtil.getInstance().get(ApiService::class.java).getLoanList(page.toString())
                 .compose(TransformUtils.defaultSchedulers())
                 .subscribe(BaseObserver<HomeLoanData>(mContext, { disposable -> addDisposable(disposable) }, { data -> mView.getLoanList(data) }
                 ) { s -> mView.showError(s) })
    }

    fun getBasicInfo() {
        RetrofitUtil.getInstance().get(ApiService::class.java).getHomeBasicData()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver<HomeBasicData>(mContext, { disposable -> addDisposable(disposable) }, { data -> mView.getBasicInfo(data) }
                ) { s -> mView.showError(s) })
    }
}
