package com.syrirel.order.modules.find.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.OilData

/**
 * description：Oil view
 *
 */
interface FindOilLiView : BaseMvpView{
    /**
     * get oil data
     */
    fun getOilData(data: OilData)
}
