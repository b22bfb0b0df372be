/*
 * Presenter callbacks for a screen that both deletes notes and receives the note list.
 */
package com.syrirel.order.modules.note.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.NoteListData

interface NoteDeleteView : BaseMvpView {
    //删除备注
    fun deteleSuccess(data: String)
    //获取列表
    fun getNoteList(data: NoteListData)
}
