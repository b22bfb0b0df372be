package com.syrirel.order.modules.find.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.FindHomeLoanData

/**
 * description：Loan view
 *
 */
interface FindHomeLoanView : BaseMvpView {

    /**
     * get home loan data
     */
    fun getHomeLoan(data: FindHomeLoanData)
}
