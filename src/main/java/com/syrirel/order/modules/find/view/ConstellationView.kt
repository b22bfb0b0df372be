package com.syrirel.order.modules.find.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.ConstellationDayData
import com.syrirel.order.common.data.ConstellationMonthData
import com.syrirel.order.common.data.ConstellationWeekData
import com.syrirel.order.common.data.ConstellationYearData

/**
 * description：Constellation view
 *
 */
interface ConstellationView : BaseMvpView {
    /**
     * get day horoscope data
     */
    fun getDayData(data: ConstellationDayData)

    /**
     * get week horoscope data
     */
    fun getWeekData(data: ConstellationWeekData)

    /**
     * get month horoscope data
     */
    fun getMonthData(data: ConstellationMonthData)

    /**
     * get year horoscope data
     */
    fun getYearData(data: ConstellationYearData)
}
