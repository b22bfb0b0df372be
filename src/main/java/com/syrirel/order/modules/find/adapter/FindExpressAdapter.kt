/*
 * Renders tracking entries as a vertical timeline, with each row showing an entry's time and
 * status text beside a TimelineView marker.
 */
package com.syrirel.order.modules.find.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.vipulasri.timelineview.TimelineView
import com.syrirel.order.R
import com.syrirel.order.common.data.FindExpressData

class FindExpressAdapter(data: MutableList<FindExpressData.ListBean>) : BaseQuickAdapter<FindExpressData.ListBean, BaseViewHolder>(R.layout.find_express_recycle_item, data) {

    override fun convert(helper: BaseViewHolder, item: FindExpressData.ListBean) {
        helper
                .setText(R.id.tvTime, item.time)
                .setText(R.id.tvState, item.status)

        helper.getView<TimelineView>(R.id.timeMarker).run {
            // The marker drawable and its color come from resources through the adapter's context,
            // mContext.
            setMarker(ContextCompat.getDrawable(mContext, R.drawable.ic_marker), ContextCompat.getColor(mContext, R.color.text6))
            // The line shape comes from the row's position against itemCount, so the first and
            // last rows can end their connecting line differently from middle rows.
            initLine(TimelineView.getTimeLineViewType(helper.layoutPosition,itemCount))
        }


    }
}
