/*
 * Pairs an Int icon value with a label string, both mutable.
 */
package com.syrirel.order.common.data

data class FindServiceData (
    var serviceIcon : Int,
    var serviceStr : String
)
