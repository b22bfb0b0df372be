package com.syrirel.order.common.data

/**
 * The status fields of a reply; the JiSu services (BaseJiSuData) answer with status (0 is
 * success) and msg.
 */
open class ErrorData(
    var status: Int? = null,
    var msg: String? = null
)
