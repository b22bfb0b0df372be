/*
 * Lets the user choose the second currency from rateList in a one-column picker. The choice fills
 * the second row's code and name labels, resets its amount to "1" and calls requestRate. With an
 * empty list, no picker is shown and the presenter is asked for the data instead.
 */
package com.syrirel.order.modules.find.activity

import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.syrirel.order.R
import com.syrirel.order.common.data.AllRateData

fun FindRateActivity.showRateTwoOptions() {
    if (rateList.isNotEmpty()) {
        // options1 is the picked row's index into rateList, since that same list is given to
        // setPicker.
        var optionsPickerView = OptionsPickerBuilder(thisContext, OnOptionsSelectListener { options1, _, _, _ ->
            rate2 = rateList[options1].currency
            findViewById<TextView>(R.id.tvRateCode2).text = rate2
            findViewById<TextView>(R.id.tvRateName2).text = rateList[options1].name
            findViewById<TextView>(R.id.tvRateNum2).text = "1"
            // This picker sets check to 2 before requestRate; the first-currency picker sets 1.
            check = 2
            requestRate()
        }).build<AllRateData>()

        optionsPickerView.setPicker(rateList)

        optionsPickerView.show()
    } else {
        presenter.getAllReatData()
    }
}
