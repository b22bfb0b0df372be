/*
 * Holds one page of a paged loan-product listing as paging counters plus an optional list of
 * entries; every field except pageInfo has a default, so an absent field stays zero or null.
 */
package com.syrirel.order.common.data

/**
 * listsInfo defaults to null, so callers must tell a missing list apart from an empty one.
 */
data class HomeLoanData(
    var pageInfo: PageInfoBean,
    var listsInfo: List<ListsInfoBean>? = null
) {
    /**
     * The counters all default to 0, and nothing here keeps pagenow, pagesize, sum and pagesum
     * consistent with each other.
     */
    data class PageInfoBean(
        var num: String? = null,
        var pagenow: Int = 0,
        var pagesize: Int = 0,
        var sum: Int = 0,
        var pagesum: Int = 0,
        var pagestart: Int = 0
    )

    /**
     * Each "is" flag is an Int defaulting to 0 beside a nullable text field, and nothing here ties
     * a flag to its text.
     */
    data class ListsInfoBean(
        var createDate: String? = null,
        var listsId: Int = 0,
        var name: String? = null,
        var image: String? = null,
        var rate: Double = 0.00,
        var minQuota: Int = 0,
        var maxQuota: Int = 0,
        var quotaUnit: String? = null,
        var timestamp: String? = null,
        var timeUnit: String? = null,
        var startPeriod: String?  = null,
        var endPeriod: String?  = null,
        var periodUnit: String? = null,
        var signword: String? = null, //标语
        var isCondition: Int = 0,
        var condition: String? = null,
        var isElement: Int = 0,
        var element: String? = null,
        var isIntroduce: Int = 0,
        var introduce: String? = null, //介绍
        var isDetail: Int = 0,
        var detail: String? = null,
        var listsType: Int = 0, //贷款类型
        var listsUrl : String? = null,
        var isBan: Int = 0,
        var selected: Int = 0
    )
}
