/*
 * Holds the same fields and defaults as OrderData, but as its own data class, so the two types
 * never compare equal.
 */
package com.syrirel.order.common.data

data class OrderDetailData(
        var createDate: String? = null,
        var tallyId: Int = 0,
        var type: Int = 0,
        var amount: Double = 0.toDouble(),
        var bookTime: Long = 0,
        var detail: String? = null,
        var flag: String? = null)
