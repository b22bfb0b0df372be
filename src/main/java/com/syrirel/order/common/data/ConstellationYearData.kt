/*
 * Holds one year's constellation reading in mutable fields that default to null or zero, alongside
 * error fields, with MimaBean nesting an info string and its text lines.
 */
package com.syrirel.order.common.data

/**
 * Equality, hashCode and copy cover every constructor field; the list fields default to null, not
 * to empty lists.
 */
data class ConstellationYearData (
    //名称
    var name:String? =null,
    //日期
    var date:String? = null,
    //年份
    var year:Int = 0,
    var mima: MimaBean? = null,
    var luckeyStone: String? = null,
    var future: String? = null,
    //异常
    var resultcode: String? = null,
    //异常
    var error_code:Int = 0,
    var career: List<String>? = null,
    var love: List<String>? = null,
    var health: List<String>? = null,
    //异常
    var reason: String? = null,
    var finance: List<String>? = null
):ErrorData(){

    data class MimaBean (var info: String? = null, var text: List<String>? = null)
}
