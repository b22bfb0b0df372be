package com.syrirel.order.common.data

/**
 * Every field is nullable and defaults to null, so an instance can be built with no arguments.
 */
data class HuangLiData(
    var id: String? = null,               //id
    var yangli: String? = null,           //阳历
    var yinli: String? = null,            //阴历
    var wuxing: String? = null,        //五行
    var chongsha: String? = null,           //冲煞
    var baiji: String? = null,              //百忌
    var jishen: String? = null,            //吉神
    var yi: String? = null,               //宜
    var xiongshen: String? = null,        //凶神
    var ji: String? = null,              //忌
)
