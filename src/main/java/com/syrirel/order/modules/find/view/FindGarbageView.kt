package com.syrirel.order.modules.find.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.GarbageData

/**
 * description：Garbage view
 *
 */
interface FindGarbageView : BaseMvpView{
    /**
     * get garbage list data
     */
    fun getGarbageList(data: List<GarbageData>)
}
