/*
 * Binds each notification into the notice_recycle_item row layout, copying its title, creation
 * date and content into the row's three text views.
 */
package com.syrirel.order.modules.loan.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.NoticeData

class NoticeListAdapter(data: List<NoticeData.NotificationInfoBean>) :
    BaseQuickAdapter<NoticeData.NotificationInfoBean, BaseViewHolder>(R.layout.notice_recycle_item,data) {
    /**
     * Every field is shown as given, with no formatting of the date.
     */
    override fun convert(helper: BaseViewHolder, item: NoticeData.NotificationInfoBean) {
        helper.setText(R.id.notice_name,item.messageTitle)
            .setText(R.id.notice_time,item.createDate)
            .setText(R.id.notice_msg,item.messageContent)
    }
}
