/*
 * Holds a lookup result of scalar fields plus an optional list of time/status entries, which stays
 * null unless set.
 */
package com.syrirel.order.common.data

data class FindExpressData(
    var number: String = "",
    var type: String = "",
    var typename: String = "",
    var deliverystatus: Int = 0,
    var issign: Int = 0,
    var list: List<ListBean>? = null
) {

    data class ListBean(
        var time: String = "",
        var status: String = ""
    )
}
