/*
 * Fetches one page of notes for a NoteListView with the current token, passing the result to
 * getNoteList and failures to showError.
 */
package com.syrirel.order.modules.note.presenter

import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.GlobalToken
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.note.view.NoteListView

class NoteListPresenter : BasePresenter<NoteListView>() {
    fun getNoteList(page: Int) {
        val service = RetrofitUtil.getInstance().getProxy(ApiService::class.java)
        val token = GlobalToken.getToken()
        // The page is sent as its decimal string along with the fixed value "2", so page 1 becomes
        // "1". addDisposable lets BasePresenter track the pending request.
        service.getNoteList(token, "2", page.toString())
            .compose(TransformUtils.defaultSchedulers())
            .subscribe(BaseObserver(mContext,
                { addDisposable(it) },
                { mView.getNoteList(it) },
                { mView.showError(it) }
            ))
    }
}
