package com.syrirel.order.modules.find.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.HuangLiData

/**
 * description：HuangLi view
 *
 */
interface FindHuangLiView : BaseMvpView{
    /**
     * get huang li data
     */
    fun getHuangLiData(huangLiData: HuangLiData)
}
