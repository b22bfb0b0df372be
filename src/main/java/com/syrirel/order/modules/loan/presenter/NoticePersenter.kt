/*
 * Fetches one page of notices using the current GlobalToken and hands the resulting NoticeData to
 * the NoticeView in mView. The request goes through RetrofitUtil's getProxy ApiService, then
 * TransformUtils.defaultSchedulers. It then goes to a BaseObserver whose first callback passes the
 * subscription to addDisposable.
 */
package com.syrirel.order.modules.loan.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.NoticeData
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.GlobalToken
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.loan.view.NoticeView

class NoticePersenter : BasePresenter<NoticeView>() {
    /**
     * The page is already a string and is forwarded as given; failures reach mView.showError as a
     * message.
     */
    fun getNoticeList(page: String) {
        RetrofitUtil.getInstance().getProxy(ApiService::class.java).
                getNoticeList(GlobalToken.getToken(), page).
                compose(TransformUtils.defaultSchedulers()).
                subscribe(BaseObserver<NoticeData>(mContext,
                        { disposable -> addDisposable(disposable) },
                        { data -> mView.getNoticeList(data) },
                        { s -> mView.showError(s) }))
    }
}
