/*
 * Fills each row with an entry's year and title, with the title going into the tvState view; the
 * mutable list lets callers replace or add entries through the base adapter.
 */
package com.syrirel.order.modules.find.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.FindTodayData

class FindTodayAdapter( data: MutableList<FindTodayData>) : BaseQuickAdapter<FindTodayData, BaseViewHolder>(R.layout.find_today_recycle_item, data) {

    override fun convert(helper: BaseViewHolder, item: FindTodayData) {
        helper
                .setText(R.id.tvYear,item.year)
                .setText(R.id.tvState,item.title)

    }


}
