/*
 * Holds a nullable error code, reason and generic result of type T.
 */
package com.syrirel.order.common.data

data class BaseJuHeData<T>(
    var error_code: Int? = null,
    var reason: String? = null,
    var result: T? = null,
) : ErrorData()
