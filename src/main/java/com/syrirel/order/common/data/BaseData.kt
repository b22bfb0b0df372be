/*
 * Generic response wrapper with an error code, a message and a typed payload.
 */
package com.syrirel.order.common.data

data class BaseData<T>(
        var error: Int? = null,
        var message: String? = null,
        var data: T? = null) : ErrorData()
