/*
 * Binds each FindServiceData to a row that shows its serviceStr label and its serviceIcon image
 * resource; the setters chain because each BaseViewHolder setter returns the holder.
 */
package com.syrirel.order.modules.find.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.FindServiceData

class FindServiceAdapter(data: List<FindServiceData>) : BaseQuickAdapter<FindServiceData, BaseViewHolder>(R.layout.find_service_recycle_item, data) {

    override fun convert(helper: BaseViewHolder, item: FindServiceData) {
        helper
                .setText(R.id.tvService,item.serviceStr)
                .setImageResource(R.id.imgService,item.serviceIcon)
    }

}
