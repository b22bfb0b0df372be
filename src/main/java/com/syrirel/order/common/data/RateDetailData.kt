/*
 * Groups from and to values with their names, an update time and a rate, all nullable strings,
 * plus camount defaulting to 0.0.
 */
package com.syrirel.order.common.data

data class RateDetailData(var from:String?=null,
                          var to:String?=null,
                          var fromname:String?=null,
                          var toname:String?=null,
                          var updatetime:String?=null,
                          var rate:String?=null,
                          var camount:Double=0.0)
