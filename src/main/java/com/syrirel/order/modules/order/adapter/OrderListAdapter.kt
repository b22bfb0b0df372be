/*
 * Binds each OrderData to one row of the order list, showing its flag, detail, a signed amount and
 * an icon chosen from the flag.
 */
package com.syrirel.order.modules.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.OrderData
import com.syrirel.order.common.utils.Utils

class OrderListAdapter(data: MutableList<OrderData>) : BaseQuickAdapter<OrderData, BaseViewHolder>(R.layout.order_list_recycle_item, data) {
    override fun convert(helper: BaseViewHolder, item: OrderData) {
        helper.setText(R.id.tvDate, item.flag)
                .setText(R.id.tvRemark, item.detail)
                .setText(R.id.tvPrice, (if (item.type == 1) "-" else "+") + item.amount)
        helper.setImageResource(R.id.ivIcon, Utils.getOrderIcon(item.flag!!))
    }
}
