/*
 * Pairs an Int imgBg with a name; both are required and have no defaults.
 */
package com.syrirel.order.common.data

data class ConstellationImgData(
    var imgBg: Int,
    var name: String
)
