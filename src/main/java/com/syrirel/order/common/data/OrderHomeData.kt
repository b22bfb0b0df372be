/*
 * Holds monthly and daily money totals and a balance, all defaulting to 0.0, plus an order list
 * that stays null until assigned.
 */
package com.syrirel.order.common.data

data class OrderHomeData(var monthIn:Double=0.0,//本月已收
                         var monthOut:Double=0.0,//本月已付
                         var balance:Double=0.0,
                         var todayOut:Double=0.0,
                         var todayIn:Double=0.0,
                         var homelist:MutableList<OrderData>?=null)
