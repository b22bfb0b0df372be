/*
 * Receives loaded OrderDetailData and, through deleteSuccess, a string result after deletion.
 */
package com.syrirel.order.modules.order.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.OrderDetailData

interface OrderDetailView : BaseMvpView {
    fun getOrderDetail(datas: OrderDetailData)
    fun deleteSuccess(data: String)
}
