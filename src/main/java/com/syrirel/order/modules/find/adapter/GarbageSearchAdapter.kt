/*
 * Lists garbage search results, putting each GarbageData's itemName on the left side of a
 * SuperTextView.
 */
package com.syrirel.order.modules.find.adapter

import com.allen.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.GarbageData

class GarbageSearchAdapter(data: MutableList<GarbageData>) : BaseQuickAdapter<GarbageData, BaseViewHolder>(R.layout.find_garbage_search_recycle_item, data) {

    override fun convert(helper: BaseViewHolder, item: GarbageData) {
        // Taps on the row's SuperTextView go to the owner's item-child click listener, which can
        // use the position to look up the tapped GarbageData.
        helper.addOnClickListener(R.id.tvSuper)
        helper.getView<SuperTextView>(R.id.tvSuper).run {
            setLeftString(item.itemName)
        }
    }
}
