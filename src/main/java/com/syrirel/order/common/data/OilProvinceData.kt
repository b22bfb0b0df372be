/*
 * Wraps one province name so a picker view can show it as the row text.
 */
package com.syrirel.order.common.data

import com.contrarywind.interfaces.IPickerViewData

data class OilProvinceData(var province: String) : IPickerViewData {

    override fun getPickerViewText(): String {
        return province
    }
}
