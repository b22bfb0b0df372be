/*
 * Callback contract through which an add-order screen receives a string result.
 */
package com.syrirel.order.modules.order.view

import com.syrirel.order.common.base.mvp.BaseMvpView

interface AddOrderView : BaseMvpView {
    fun addOrder(data: String)
}
