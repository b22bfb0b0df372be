/*
 * Callback contract delivering OrderHistoryData to an order-history screen through
 * getHistroryOrder.
 */
package com.syrirel.order.modules.order.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.OrderHistoryData

interface OrderHistoryView : BaseMvpView {
    fun getHistroryOrder(datas: OrderHistoryData)
}
