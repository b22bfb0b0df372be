package com.syrirel.order.common.api

/**
 * Codes of the BaseEvents posted through EventBus.
 */
class EventCode {
    companion object {
        // A notice arrived (data true) or was read (data false)
        val NOTFICION = 1
        val LOGIN = 2
        val LOGOUT = 3
        // The bookkeeping records changed
        val ORDER_HOME = 4
        // The notes changed
        val UPDATENOTE = 5
    }
}
