/*
 * Holds one courier entry whose fields all default to empty strings; as a picker item it shows
 * only its name.
 */
package com.syrirel.order.common.data

import com.contrarywind.interfaces.IPickerViewData

/**
 * 查找快递类型
 */

data class FinaExpressTypeData(
    var name: String = "",
    var type: String = "",
    var letter: String = "",
    var tel: String = "",
    var number: String = "",
    var logo: String = ""
): IPickerViewData {

    override fun getPickerViewText(): String {
        return name
    }
}
