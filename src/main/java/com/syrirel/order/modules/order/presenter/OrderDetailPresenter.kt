/*
 * Loads one tally by its id, or deletes a tally for a given phone number. Each runs as a single
 * request whose result goes to a matching view callback and whose error goes to showError.
 */
package com.syrirel.order.modules.order.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.order.view.OrderDetailView

class OrderDetailPresenter : BasePresenter<OrderDetailView>() {

    fun getOrderDetail(tallyId: String){
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .getOrderTally(tallyId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext, {addDisposable(it)}, {mView.getOrderDetail(it)}, {mView.showError(it)}))
    }
    /**
     * Unlike getOrderDetail, deletion needs the phone as well as the tallyId, and success is
     * reported through deleteSuccess rather than a data callback.
     */
    fun deleteOrder(phone:String, tallyId:String){
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .delTally(phone, tallyId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext, {addDisposable(it)}, {mView.deleteSuccess(it)}, {mView.showError(it)}))
    }
}
