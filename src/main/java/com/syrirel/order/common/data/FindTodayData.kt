/*
 * Holds a title, content and a date split into separate strings, all defaulting to empty.
 */
package com.syrirel.order.common.data

data class FindTodayData (
    var title : String = "",
    var year: String = "",
    var month: String = "",
    var day: String = "",
    var content : String = ""
)
