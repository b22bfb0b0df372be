/*
 * Binds each OrderTagData to a pair of tag buttons and shows only the one that matches its select
 * flag.
 */
package com.syrirel.order.modules.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.OrderTagData

class OrderTagAdpter(data: List<OrderTagData>) : BaseQuickAdapter<OrderTagData, BaseViewHolder>(R.layout.order_tag_recycle_item, data) {
    override fun convert(helper: BaseViewHolder, item: OrderTagData) {
        // Clicks on btnTag go to the adapter's child click listener; a selected item hides btnTag
        // and shows btnTagSelect instead, so only unselected tags report clicks.
        helper.addOnClickListener(R.id.btnTag)
                .setText(R.id.btnTag, item.tag)
                .setText(R.id.btnTagSelect, item.tag)
                .setVisible(R.id.btnTag, !item.select)
                .setVisible(R.id.btnTagSelect, item.select)
    }

}
