package com.syrirel.order.common.data

/**
 * love, money and work default to empty text, but health and job stay null until set.
 */
class ConstellationWeekData (
    //名称
    var name:String? =null,
    //周数
    var weekth:Int = 0,
    //时间
    var date:String? = null,
    //健康运
    var health: String? = null,
    //事业
    var job:Any? = null,
    //爱情
    var love:String = "",
    //金钱
    var money:String = "",
    //工作
    var work:String = "",
    //异常
    var resultcode:String? =null,
    //异常
    var reason:String? =null,
    //异常
    var error_code:Int = 0
):ErrorData()
