/*
 * Loads pages of notes and deletes selected notes for a NoteDeleteView. It uses the same proxy,
 * token and BaseObserver wiring as the other note presenters.
 */
package com.syrirel.order.modules.note.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.GlobalToken
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.note.view.NoteDeleteView

class NoteDeletePresenter : BasePresenter<NoteDeleteView>() {

    fun getNoteList(page: Int) {
        val service = RetrofitUtil.getInstance().getProxy(ApiService::class.java)
        val token = GlobalToken.getToken()
        // The list is requested with the fixed value "2" and the page number as a string, the same
        // query that NoteListPresenter sends.
        service.getNoteList(token, "2", page.toString())
            .compose(TransformUtils.defaultSchedulers())
            .subscribe(BaseObserver(mContext,
                { addDisposable(it) },
                { mView.getNoteList(it) },
                { mView.showError(it) }
            ))
    }

    fun deleteNote(noteIds: String) {
        val service = RetrofitUtil.getInstance().getProxy(ApiService::class.java)
        val token = GlobalToken.getToken()
        // All spaces are stripped from noteIds before sending, so "3, 7" goes out as "3,7". Any
        // other formatting of the ids is left to the caller.
        service.deletionNote(token, noteIds.replace(" ", ""))
            .compose(TransformUtils.defaultSchedulers())
            .subscribe(BaseObserver(mContext,
                { addDisposable(it) },
                { mView.deteleSuccess(it) },
                { mView.showError(it) }
            ))
    }

}
