/*
 * Handles BaseJiSuData responses with the same flow as the other response observers; this envelope
 * uses status, result and msg. A status of 0 with a non-null result reaches onSuccess, and
 * everything else, including a null result, ends in onFail with a string. When enabled, the
 * loading dialog is shown in onSubscribe before the caller's onSubscribe lambda runs. The first of
 * onNext, onError or onComplete dismisses it.
 */
package com.syrirel.order.common.util.retrofit

import android.content.Context

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.syrirel.order.common.data.BaseJiSuData

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 针对极速数据API返回的数据解析
 */
class JiShuObserver<T>(
    val context: Context,
    private val isShowDialog: Boolean,
    val onSubscribe: (Disposable) -> Unit,
    val onSuccess: (T) -> Unit,
    val onFail: (String) -> Unit
) : Observer<BaseJiSuData<T>> {

    /**
     * Defaults isShowDialog to true.
     */
    constructor(context: Context, onSubscribe: (Disposable) -> Unit, onSuccess: (T) -> Unit, onFail: (String) -> Unit)
            : this(context, true, onSubscribe, onSuccess, onFail)

    /**
     * Also passes a no-op subscribe lambda, so the caller never receives the Disposable.
     */
    constructor(context: Context, onSuccess: (T) -> Unit, onFail: (String) -> Unit)
            : this(context, true, {}, onSuccess, onFail)


    /**
     * Holds the dialog only between onSubscribe and the first event that closes it.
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

    override fun onNext(t: BaseJiSuData<T>) {
        closeDialog()
        // Status 0 means success, but status 0 with a null result still calls onFail.
        if (t.status == 0) {//请求成功
            if (t.result != null) {
                onSuccess.invoke(t.result!!)
            } else {
                onFail.invoke("请求失败，返回数据为null")
            }
        } else {
            // A failing status with no msg falls back to a fixed text instead of passing null.
            if (t.msg == null) {
                onFail.invoke("请求message数据失败")
            } else {
                onFail.invoke(t.msg!!)
            }
        }
    }

    override fun onError(e: Throwable) {
        closeDialog()
        LogUtils.i("请求服务器数据失败", e.message)
        // The order is: empty message, then no connectivity, then timeout wording, then "500", and
        // otherwise the raw message.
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
     * The isShowDialog and null checks plus the reset to null mean only the first close call
     * dismisses anything.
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
