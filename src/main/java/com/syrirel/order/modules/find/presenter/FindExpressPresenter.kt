/*
 * Queries express-delivery data through ApiService. One call looks up a shipment by number and
 * type, and the other loads a list of FinaExpressTypeData for the view. Both apply the same
 * scheduler transform and give a JiShuObserver three lambdas: one that registers the Disposable
 * with addDisposable, one that passes the parsed data to the view, and one that passes an error
 * string to showError.
 */
package com.syrirel.order.modules.find.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.FinaExpressTypeData
import com.syrirel.order.common.data.FindExpressData
import com.syrirel.order.common.util.retrofit.JiShuObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.FindExpressView

/**
 * 查询快递
 */
class FindExpressPresenter : BasePresenter<FindExpressView>() {

    /**
     * The API call takes type before number, which is the reverse of this method's parameter
     * order.
     */
    fun getExpressData(number: String, type: String) {
        RetrofitUtil.getInstance()
            .get(ApiService::class.java)
            .getExpressData(Constant.URL_JISHU_EXPRESS, Constant.KEY_JISHU, type, number)
            .compose(TransformUtils.defaultSchedulers())
            .subscribe(JiShuObserver(mContext, { d ->
                addDisposable(d)
            }, { data: FindExpressData ->
                mView.getExpressData(data)
            }, { s: String ->
                mView.showError(s)
            }))
    }

    fun getExpressList() {
        RetrofitUtil.getInstance()
            .get(ApiService::class.java)
            .getExpressListData(Constant.URL_JISHU_EXPRESSLIST, Constant.KEY_JISHU)
            .compose(TransformUtils.defaultSchedulers())
            .subscribe(JiShuObserver(mContext, { d ->
                addDisposable(d)
            }, { list: List<FinaExpressTypeData> ->
                mView.getExpressList(list)
            }, { s: String ->
                mView.showError(s)
            }))
    }
}
