/*
 * Sends a new order to the server through ApiService.addOrder, with all six fields passed as
 * strings. The reply goes to the view's addOrder, or to showError on failure.
 */
package com.syrirel.order.modules.order.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.order.view.AddOrderView

class AddOrderPresenter : BasePresenter<AddOrderView>() {

    fun addOrder(username:String , type:String, amount:String, bookTime:String, detail:String, flag:String){
        // Each subscription is handed to addDisposable when it starts.
        RetrofitUtil.getInstance().get(ApiService::class.java)
                .addOrder(username, type, amount, bookTime, detail, flag)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext, { addDisposable(it) }, { mView.addOrder(it) }, { mView.showError(it) }))
    }
}
