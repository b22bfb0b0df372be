/*
 * Presenter-to-screen callbacks for note editing: the loaded note detail, an uploaded image URL,
 * and the result of saving a note.
 */
package com.syrirel.order.modules.note.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.NoteDetailData

interface EditNoteView : BaseMvpView {
    //备注详情
    fun getNodeDetail(data: NoteDetailData)
    //更新图片
    fun updateImgSuccess(imgUrl: String)
    //更新备注
    fun updateNoteSuccess(data: String)
}
