/*
 * Callbacks through which a presenter hands a single express lookup result, or a list of express
 * types, to the screen.
 */
package com.syrirel.order.modules.find.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.FinaExpressTypeData
import com.syrirel.order.common.data.FindExpressData

/**
 * description：Express view
 *
 */
interface FindExpressView : BaseMvpView {
    /**
     * get express data
     */
    fun getExpressData(data: FindExpressData)

    /**
     * Receives the full type list at once.
     */
    fun getExpressList(list: List<FinaExpressTypeData>)
}
