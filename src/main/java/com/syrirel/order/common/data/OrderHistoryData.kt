/*
 * Groups the balance and in and out totals with a list of OrderData entries and its paging
 * details, and every field defaults to zero or null.
 */
package com.syrirel.order.common.data

data class OrderHistoryData(
        var balance: Double = 0.toDouble(),
        var allOut: Double = 0.toDouble(),
        var allIn: Double = 0.toDouble(),
        var pageInfo: PageInfoBean? = null,
        var alllist: List<OrderData>? = null) {

    /**
     * Plain paging counters, and nothing here checks that they agree with each other or with
     * alllist.
     */
    data class PageInfoBean(
            var num: String? = null,
            var pagenow: Int = 0,
            var pagesize: Int = 0,
            var sum: Int = 0,
            var pagesum: Int = 0,
            var pagestart: Int = 0)
}
