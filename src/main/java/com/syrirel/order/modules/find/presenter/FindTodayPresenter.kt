/*
 * Requests historical events for a given month and day and passes them to a FindTodayView. The
 * request goes through the same scheduler transform and JiShuObserver callbacks as the other
 * presenters: the subscription goes to addDisposable, the results to mView, and errors to
 * showError.
 */
package com.syrirel.order.modules.find.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.FindTodayData
import com.syrirel.order.common.util.retrofit.JiShuObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.FindTodayView

/**
 * description：Today in history presenter
 *
 */
class FindTodayPresenter : BasePresenter<FindTodayView>() {

    /**
     * get today events data
     */
    fun getTodayDetail(month: String,day: String) {
        // month and day are sent as the given strings, with no range check here. The whole list is
        // forwarded unchanged to getTodayList.
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .getTodayDetail(Constant.URL_JISHU_TODAY,Constant.KEY_JISHU,month,day)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(JiShuObserver(mContext,
                        { disposable -> addDisposable(disposable) },
                        { list: List<FindTodayData> -> mView.getTodayList(list) },
                        { error: String -> mView.showError(error) })
                )

    }
}
