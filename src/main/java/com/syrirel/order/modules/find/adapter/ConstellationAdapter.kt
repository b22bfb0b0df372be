/*
 * Binds each ConstellationImgData to one row of find_constellation_recycle_item, setting only the
 * imgBg image view from the item's imgBg drawable resource.
 */
package com.syrirel.order.modules.find.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.ConstellationImgData

class ConstellationAdapter(data: List<ConstellationImgData>) : BaseQuickAdapter<ConstellationImgData, BaseViewHolder>(R.layout.find_constellation_recycle_item, data) {

    override fun convert(helper: BaseViewHolder, item: ConstellationImgData) {
        helper.setImageResource(R.id.imgBg, item.imgBg)
    }
}
