/*
 * The integer fields setId, displayA, displayB and disNote default to 0, while createDate, note
 * and both contacts are nullable strings defaulting to null.
 */
package com.syrirel.order.common.data

data class SettingData(var createDate:String?=null,
                       var setId:Int=0,
                       var displayA:Int=0,
                       var displayB:Int=0,
                       var disNote:Int=0,
                       var note:String?=null,
                       var contactA:String?=null,
                       var contactB:String?=null)
