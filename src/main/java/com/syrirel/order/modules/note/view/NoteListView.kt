/*
 * Single presenter callback that delivers the note list to a screen.
 */
package com.syrirel.order.modules.note.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.NoteListData

interface NoteListView : BaseMvpView {
    //获取列表
    fun getNoteList(data: NoteListData)
}
