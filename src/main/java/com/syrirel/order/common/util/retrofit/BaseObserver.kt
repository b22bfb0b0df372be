/*
 * Turns an RxJava stream of BaseData responses into two callbacks: onSuccess with the unwrapped
 * data, or onFail with a message. It can also show a loading dialog while the request runs.
 * onSubscribe creates and shows the dialog before handing the Disposable to the caller, and
 * onNext, onError and onComplete each close it first, so whichever of them arrives first removes
 * it. Server-side failures are decided by the error field, and transport failures by the exception
 * message.
 */
package com.syrirel.order.common.util.retrofit

import android.content.Context

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.syrirel.order.common.data.BaseData

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Base请求封装的Observer
 *
 * @property isShowDialog 是否显示请求框
 * @property onSubscribe 开始请求发出的事件
 */
class BaseObserver<T>(
    val context: Context,
    private val isShowDialog: Boolean,
    val onSubscribe: (Disposable) -> Unit,
    val onSuccess: (T) -> Unit,
    val onFail: (String) -> Unit
) : Observer<BaseData<T>> {

    /**
     * Shows the loading dialog by default.
     */
    constructor(context: Context, onSubscribe: (Disposable) -> Unit, onSuccess: (T) -> Unit, onFail: (String) -> Unit)
        : this(context, true, onSubscribe, onSuccess, onFail)

    /**
     * For callers that do not need the Disposable; the empty lambda discards it.
     */
    constructor(context: Context, onSuccess: (T) -> Unit, onFail: (String) -> Unit)
        : this(context, true, {}, onSuccess, onFail)


    /**
     * Set only in onSubscribe when isShowDialog is true, and cleared by closeDialog so that later
     * close calls do nothing.
     */
    private var tipDialog: QMUITipDialog? = null

    override fun onSubscribe(d: Disposable) {
        if (isShowDialog) {
            tipDialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create()
            tipDialog?.show()
        }
        onSubscribe.invoke(d)
    }

    override fun onNext(t: BaseData<T>) {
        closeDialog()
        // Any nonzero error, e.g. 1, goes to onFail with the server message, or with a fixed
        // fallback text when message is null.
        if (t.error == 0) {//请求成功
            // A success with null data is reported through onFail and never reaches onSuccess.
            if (t.data != null) {
                onSuccess.invoke(t.data!!)
            } else {
                onFail.invoke("请求失败，返回数据为null")
            }
        } else {
            if (t.message == null) {
                onFail.invoke("请求message数据失败")
            } else {
                onFail.invoke(t.message!!)
            }
        }
    }

    override fun onError(e: Throwable) {
        closeDialog()
        LogUtils.i("请求服务器数据失败", e.message)
        // The checks run in this order, so an exception with a null or empty message gets the
        // generic text even when the device is offline.
        if (StringUtils.isEmpty(e.message)) {
            onFail.invoke("未知错误,请稍后重试")
        } else if (!NetworkUtils.isConnected()) {
            onFail.invoke("网络未连接,请检查网络之后重试")
        } else if (e.message!!.contains("timed out") || e.message!!.contains("timeout")) {
            onFail.invoke("请求超时")
        } else if (e.message!!.contains("500")) {
            onFail.invoke("服务器内部错误")
        } else {
            onFail.invoke(e.message!!)
        }
    }

    override fun onComplete() {
        closeDialog()
    }

    /**
     * After the first dismissal tipDialog is null, so the second call (e.g. onComplete after
     * onNext) does nothing.
     */
    private fun closeDialog() {
        if (isShowDialog) {
            if (tipDialog != null) {
                tipDialog?.dismiss()
                tipDialog = null
            }
        }
    }
}
