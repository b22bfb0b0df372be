/*
 * Declares the callbacks a loan home screen implements, one for the basic data and one for the
 * loan list data.
 */
package com.syrirel.order.modules.loan.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.HomeBasicData
import com.syrirel.order.common.data.HomeLoanData

interface LoanHomeView:BaseMvpView {
    fun getBasicInfo(data: HomeBasicData)
    fun getLoanList(data: HomeLoanData)
}
