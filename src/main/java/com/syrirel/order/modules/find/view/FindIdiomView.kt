package com.syrirel.order.modules.find.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.IdiomData

/**
 * description：Idiom view
 *
 */
interface FindIdiomView : BaseMvpView {
    /**
     * get idiom data
     */
    fun getIdiomData(idiomData: IdiomData)
}
