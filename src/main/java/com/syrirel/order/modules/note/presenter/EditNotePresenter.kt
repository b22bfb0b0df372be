/*
 * Sends note-editing requests and reports the outcome to an EditNoteView: uploading an image,
 * creating a note, updating a note and fetching one note. Each method gets the ApiService proxy
 * from RetrofitUtil and the current token from GlobalToken. It then subscribes through
 * TransformUtils.defaultSchedulers() with a BaseObserver. The observer's first callback registers
 * the disposable with the presenter, the second hands the result to the view, and the third passes
 * the error to showError.
 */
package com.syrirel.order.modules.note.presenter

import com.blankj.utilcode.util.StringUtils
import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.GlobalToken
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.note.view.EditNoteView

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EditNotePresenter : BasePresenter<EditNoteView>() {

    fun updateImage(path: String) {
        //1、使用Retrofit上传图片文件
        val file = File(path)
        // The file goes out as one multipart form field named "file", carrying its own file name
        // and a fixed image/png media type.
        val requestBody: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)//表单类型
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build()
        val service = RetrofitUtil.getInstance().getProxy(ApiService::class.java)
        val token = GlobalToken.getToken()
        service.updateFileEditor(token, requestBody)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext,
                        { addDisposable(it) },
                        { mView.updateImgSuccess(it) },
                        { mView.showError(it) }
                ))
    }

    fun addNote(content: String, time: String) {
        val service = RetrofitUtil.getInstance().getProxy(ApiService::class.java)
        val token = GlobalToken.getToken()
        // The flag argument is "0" when time is null or zero-length and "1" otherwise, so a time
        // of "" sends "0" and any non-empty time sends "1" with that time.
        service.addNote(token, content, if (StringUtils.isEmpty(time)) "0" else "1", time)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext,
                        { addDisposable(it) },
                        { mView.updateNoteSuccess(it) },
                        { mView.showError(it) }
                ))
    }

    fun updateNote(content: String, noteId: String, time: String) {
        val service = RetrofitUtil.getInstance().getProxy(ApiService::class.java)
        val token = GlobalToken.getToken()
        // Same flag rule as addNote. Both methods answer through updateNoteSuccess, so the view
        // cannot tell a create from an update by the callback alone.
        service.updateNote(token, content, noteId, if (StringUtils.isEmpty(time)) "0" else "1", time)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext,
                        { addDisposable(it) },
                        { mView.updateNoteSuccess(it) },
                        { mView.showError(it) }
                ))
    }

    fun getNodeData(noteId: String) {
        val service = RetrofitUtil.getInstance().getProxy(ApiService::class.java)
        val token = GlobalToken.getToken()
        service.getNote(token, noteId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver(mContext,
                        { addDisposable(it) },
                        { mView.getNodeDetail(it) },
                        { mView.showError(it) }
                ))
    }
}
