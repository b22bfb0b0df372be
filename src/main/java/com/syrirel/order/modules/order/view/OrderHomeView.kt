/*
 * OrderHomePresenter delivers OrderHomeData from both its requests through this callback.
 */
package com.syrirel.order.modules.order.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.OrderHomeData

interface OrderHomeView : BaseMvpView {
    fun getHomeData(data: OrderHomeData)
}
