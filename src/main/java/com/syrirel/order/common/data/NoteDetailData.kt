/*
 * Holds one note's content, dates, calendar values, checked flag and owning member, and every
 * field has a default.
 */
package com.syrirel.order.common.data

data class NoteDetailData(
    var createDate: String? = null,
    var updateDate: String? = null,
    var noteId: Int = 0,
    var calendar: Int = 0,
    var content: String = "",
    var calendarTime:Long = 0,
    var checked: Boolean = false,
    var member: Member? = null
) {

    /**
     * Member carries only an id; its memberId defaults to 0.
     */
    data class Member(var memberId: Int = 0)
}
