/*
 * Pairs one page's paging counters with an optional list of NoteDetailData notes.
 */
package com.syrirel.order.common.data

data class NoteListData(
    var pageInfo: PageInfoBean,
    var noteInfo: List<NoteDetailData>? = null
) {

    /**
     * Only pageInfo lacks a default, so it must be given; here every counter starts at 0 and num
     * at null.
     */
    data class PageInfoBean(
        var num: String? = null,
        var pagenow: Int = 0,
        var pagesize: Int = 0,
        var sum: Int = 0,
        var pagesum: Int = 0,
        var pagestart: Int = 0
    )
}
