/*
 * Callback contract that delivers a single FindFontData result to the screen.
 */
package com.syrirel.order.modules.find.view

import com.syrirel.order.common.api.FindFontData
import com.syrirel.order.common.base.mvp.BaseMvpView

/**
 * description：Font view
 *
 */
interface FindFontView : BaseMvpView{
    /**
     * Called with the result and returns nothing.
     */
    fun getFontChange(data: FindFontData)
}
