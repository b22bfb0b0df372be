/*
 * Holds a member's id, username and creation date as read-only, nullable values.
 */
package com.syrirel.order.common.data

data class MemberData(
    val createDate: String? = null,
    val memberId: Int? = null,
    val username: String? = null
)
