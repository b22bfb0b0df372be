/*
 * Pairs an icon string with a name; both may be null.
 */
package com.syrirel.order.common.data

data class LoanData(
    var icon: String? = null,
    var name: String? = null,
)
