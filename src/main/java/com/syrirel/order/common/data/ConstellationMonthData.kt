package com.syrirel.order.common.data

/**
 * Every parameter has a default, so a no-argument instance can be built; the text sections start
 * empty, not null.
 */
class ConstellationMonthData (
    //日期
    var date:String? =null,
    //名称
    var name:String? =null,
    //月份
    var month:Int = 0,
    //整体运势
    var all:String = "",
    //健康
    var health:String = "",
    //爱情
    var love:String = "",
    //金钱
    var money:String = "",
    //工作
    var work:String = "",
    var happyMagic:String? =null,
    //异常
    var resultcode:String? =null,
    //异常
    var reason:String? =null,
    //异常
    var error_code:Int = 0
):ErrorData()
