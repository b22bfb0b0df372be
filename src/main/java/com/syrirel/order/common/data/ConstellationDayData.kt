/*
 * Flat holder for one constellation reading: nullable text fields plus result and error fields.
 */
package com.syrirel.order.common.data

data class ConstellationDayData(
    var date: Int? = null,
    var name: String? = null,
    var datetime: String? = null,
    var all: String? = null,
    var color: String? = null,
    var health: String? = null,
    var love: String? = null,
    var money: String? = null,
    var number: Int = 0,
    var QFriend: String = "",
    var summary: String? = null,
    var work: String? = null,
    var resultcode: String? = null,
    var reason: String? = null,
    var error_code: Int = 0
) : ErrorData()
