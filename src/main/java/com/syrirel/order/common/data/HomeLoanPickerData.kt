package com.syrirel.order.common.data

import com.contrarywind.interfaces.IPickerViewData

/**
 * One home-loan picker entry: name is shown, value is what the calculation sends, e.g.
 * ("5年", "5").
 */
data class HomeLoanPickerData(var name: String, var value: String) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
