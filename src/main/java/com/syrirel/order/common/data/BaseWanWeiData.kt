/*
 * Same shape as BaseJuHeData, with the fields named showapi_res_code, showapi_res_error and
 * showapi_res_body.
 */
package com.syrirel.order.common.data

data class BaseWanWeiData<T>(
    var showapi_res_code: Int? = null,
    var showapi_res_error: String? = null,
    var showapi_res_body: T? = null,
) : ErrorData()
