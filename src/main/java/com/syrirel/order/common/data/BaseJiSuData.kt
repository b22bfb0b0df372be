/*
 * Generic wrapper with a nullable result payload that extends ErrorData.
 */
package com.syrirel.order.common.data

data class BaseJiSuData<T>(
    var result: T? = null
) : ErrorData()
