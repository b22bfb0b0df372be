/*
 * Event carrying an integer code, which defaults to -1, and an optional payload.
 */
package com.syrirel.order.common.base

data class BaseEvent<T>  constructor(
    var eventCode: Int = -1,
    var data: T?
) {
    constructor(eventCode: Int) : this(eventCode, null)
}
