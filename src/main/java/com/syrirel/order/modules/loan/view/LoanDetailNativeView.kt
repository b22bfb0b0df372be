/*
 * Declares the callbacks a loan detail screen implements: one takes loaded LoanDetailData, the
 * other, addDownloan, takes no arguments.
 */
package com.syrirel.order.modules.loan.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.LoanDetailData

interface LoanDetailNativeView:BaseMvpView {
    fun getLoanDetail(loanDetailData: LoanDetailData)
    fun addDownloan()
}
