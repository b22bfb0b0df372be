/*
 * Pairs a currency with a name for display in a picker.
 */
package com.syrirel.order.common.data

import com.contrarywind.interfaces.IPickerViewData

data class AllRateData(var currency: String = "", var name: String = "") : IPickerViewData {
    override fun getPickerViewText(): String {
        // Shows the name, then two spaces, then the currency.
        return name + "  " + currency
    }
}
