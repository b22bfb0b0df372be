package com.syrirel.order.modules.find.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.AllRateData
import com.syrirel.order.common.data.RateDetailData

/**
 * description：Currency exchange rate view
 *
 */
interface FindRateView : BaseMvpView {
    /**
     * get all rate data
     */
    fun getAllRate(list: List<AllRateData>)

    /**
     * get rate detail data
     */
    fun getRateDetailData(data: RateDetailData)
}
