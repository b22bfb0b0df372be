/*
 * Lists loan types by name, each row with an imgSelect image whose selected state follows the
 * item's isSelected flag.
 */
package com.syrirel.order.modules.find.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.FindLoanTypeData

class FindLoanTypeAdapter(data: List<FindLoanTypeData>) : BaseQuickAdapter<FindLoanTypeData, BaseViewHolder>(R.layout.find_loan_type_recycle_item, data) {

    override fun convert(helper: BaseViewHolder, item: FindLoanTypeData) {
        helper.setText(R.id.tv_content,item.name)
        helper.getView<ImageView>(R.id.imgSelect).run {
            // This is set on every bind, so a recycled row never keeps the previous item's
            // selection; to show a new choice, change isSelected and refresh the adapter.
            isSelected=item.isSelected
        }
    }

}
