package com.syrirel.order.modules.find.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.FindTodayData

/**
 * description：Today in history view
 *
 */
interface FindTodayView : BaseMvpView {
    /**
     * get today events data
     */
    fun getTodayList(list: List<FindTodayData>)
}
