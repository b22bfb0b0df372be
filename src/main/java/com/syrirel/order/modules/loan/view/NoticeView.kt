/*
 * Declares the single callback a notice screen implements to receive NoticeData.
 */
package com.syrirel.order.modules.loan.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.NoticeData

interface NoticeView:BaseMvpView {

    fun getNoticeList(data: NoticeData)
}
