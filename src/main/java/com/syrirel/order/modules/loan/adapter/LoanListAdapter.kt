/*
 * Binds each loan entry to a loan_recycle_item row: loads its image, sets the title, the quota
 * range and the sign word, and registers the borrow button for the adapter's child-click listener.
 */
package com.syrirel.order.modules.loan.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.syrirel.order.R
import com.syrirel.order.common.data.HomeLoanData
import com.syrirel.order.common.utils.GlideUtils

class LoanListAdapter(data: MutableList<HomeLoanData.ListsInfoBean>) : BaseQuickAdapter<HomeLoanData.ListsInfoBean, BaseViewHolder>(R.layout.loan_recycle_item, data){
    override fun convert(helper: BaseViewHolder?, item: HomeLoanData.ListsInfoBean?) {
        if(helper != null && item != null) {
            GlideUtils.loadImage(mContext, item.image, helper.getView<QMUIRadiusImageView>(R.id.imgIcon))
            // The range reads min-max, so quotas 1000 and 5000 show as 1000-5000.
            helper.setText(R.id.tvTitle, item.name)
                .setText(R.id.tvAmount, "${item.minQuota}-${item.maxQuota}")
                .setText(R.id.tvRemake, item.signword)
                .addOnClickListener(R.id.btnBorrow)
        }
    }

}
