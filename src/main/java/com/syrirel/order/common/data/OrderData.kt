/*
 * Holds one record's date, ids, amount, time and text, and every field has a default, so it can be
 * built with no arguments.
 */
package com.syrirel.order.common.data

data class OrderData(

        var createDate: String? = null,
        var tallyId: Int = 0,
        var type: Int = 0,
        var amount: Double = 0.toDouble(),
        var bookTime: Long = 0,
        var detail: String? = null,
        var flag: String? = null
)
