/*
 * Shows each hot keyword string as the text of a round button tag.
 */
package com.syrirel.order.modules.find.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.syrirel.order.R

class GarbageHotAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.find_garbage_hot_recycle_item, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // Registers the button as a child-click target, so taps reach the owner's item-child click
        // listener with the row position.
        helper.addOnClickListener(R.id.btnTag)
        helper.getView<QMUIRoundButton>(R.id.btnTag).run {
            text=item
        }
    }
}
