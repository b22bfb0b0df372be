/*
 * Shows a mortgage result passed in as a FindHomeLoanData extra. startActivity stores it under
 * "data", and getBundleExtras reads it into the data field. initView, which must run after that,
 * writes the monthly amount, total and interest views from it.
 */
package com.syrirel.order.modules.find.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleActivity
import com.syrirel.order.common.data.FindHomeLoanData
import kotlinx.android.synthetic.main.activity_home_loan_detail.*

/**
 * 房贷详情
 */
class HomeLoanDetailActivity : BaseWhiteTitleActivity() {

    companion object {
        fun startActivity(context: Context, data: FindHomeLoanData){
            context.startActivity(Intent(context, HomeLoanDetailActivity::class.java)
                .putExtra("data",data))
        }
    }

    var data: FindHomeLoanData? = null

    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        data = extras.getParcelable("data")
    }

    override fun bindLayout(): Int = R.layout.activity_home_loan_detail

    override fun initView(savedInstanceState: Bundle?) {
        titleView.setTitle("房贷详情")

        // Requires data to be set, and startActivity always passes a non-null value. Type 0 shows
        // X, and every other type shows X1.
        if(data!!.type == 0) {
            tvMonthMoney.text = data!!.X
        }else {
            tvMonthMoney.text = data!!.X1
        }

        // total = principal + interest
        var total: Double? = null
        // If money is null the chain stops and total stays null. XT must be non-null here, since
        // the !! throws otherwise. For example, money 100000 and XT 2500.5 give a total of
        // 102500.5.
        data!!.money?.toDouble()?.plus(data!!.XT?.toDouble()!!)?.let {
            total = it
        }

        // Four decimals are kept, so 102500.5 is shown as 102500.5000元.
        tvMoney.setRightString(String.format("%.4f", total)+"元")
        // XT is shown as it is, without the four-decimal formatting used for the total.
        tvInterest.setRightString("${data!!.XT}元")
    }

}
