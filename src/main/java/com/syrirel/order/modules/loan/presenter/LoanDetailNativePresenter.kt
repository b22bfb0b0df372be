/*
 * Fetches a loan's detail and reports download clicks for it, passing results to the
 * LoanDetailNativeView held in mView. Each method builds an ApiService call from RetrofitUtil and
 * applies TransformUtils.defaultSchedulers. It then subscribes a BaseObserver built from mContext,
 * a callback that hands the subscription to addDisposable, a success callback and an error
 * callback that forwards the message to mView.showError.
 */
package com.syrirel.order.modules.loan.presenter

import com.blankj.utilcode.util.DeviceUtils
import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.LoanDetailData
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.common.utils.retrofit.GlobalToken
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.loan.view.LoanDetailNativeView

class LoanDetailNativePresenter : BasePresenter<LoanDetailNativeView>() {
    /**
     * The id is sent unchanged, and the LoanDetailData response goes whole to mView.getLoanDetail.
     */
    fun getLoanDetail(id: String) {
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .getLoanDetail(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver<LoanDetailData>(mContext, { disposable -> addDisposable(disposable) }, { data -> mView.getLoanDetail(data) }
                ) { s -> mView.showError(s) })
    }

    /**
     * Reports a download click for the loan, sending the token, device name and IMEI.
     */
    fun clickDownLoad(id: String) {
        // Unlike getLoanDetail, this uses getProxy. The returned string is ignored, and success
        // only triggers mView.addDownloan. Manufacturer and model are joined with no separator.
        RetrofitUtil.getInstance().getProxy(ApiService::class.java)
                .clickDownLoad(GlobalToken.getToken(), id, DeviceUtils.getManufacturer() + DeviceUtils.getModel(), PreDataUtils.getImei())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver<String>(mContext, { disposable -> addDisposable(disposable) }, { s -> mView.addDownloan() }
                ) { s -> mView.showError(s) })
    }
}
