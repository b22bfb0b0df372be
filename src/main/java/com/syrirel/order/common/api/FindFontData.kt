package com.syrirel.order.common.api

/**
 * Reply of the font conversion service: error_code 0 is success, reason explains a failure and
 * outstr is the converted text.
 */
data class FindFontData(
    val error_code: Int = 0,
    val reason: String? = null,
    val outstr: String? = null
)
