/*
 * Holds one loan product's terms and display text as mutable properties. Every property has a
 * default, so an instance can be created with no arguments and filled in later.
 */
package com.syrirel.order.common.data

/**
 * Data-class equals and hashCode cover every constructor property, including selected and isBan,
 * so changing any one of them changes both.
 */
data class LoanDetailData(
    var createDate: String? = null,
    var listsId: Int = 0,
    var name: String? = null,
    var image: String? = null,
    var rate: Double = 0.0,
    var minQuota: Int = 0, // 最低额度
    var maxQuota: Int = 0, // 最高额度
    var quotaUnit: String? = null,
    var timestamp: String? = null,
    var timeUnit: String? = null, // 时间单位
    var startPeriod: String? = null, //开始可以期数
    var endPeriod: String? = null, // 最大可以期数
    var periodUnit: String? = null, // 期数单位
    var signword: String? = null,
    var isCondition: Int = 0, // 是否有申请条件
    var condition: String? = null,
    var isElement: Int = 0,
    var element: String? = null,
    var isIntroduce: Int = 0,
    var introduce: String? = null,
    var isDetail: Int = 0,
    var detail: String? = null,
    var listsType: Int = 0,
    var listsUrl: String? = null,
    var isBan: Int = 0,
    var selected: Int = 0
)
