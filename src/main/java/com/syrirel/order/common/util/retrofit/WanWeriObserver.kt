/*
 * Adapts an RxJava Observer of BaseWanWeiData responses into plain callbacks: onSuccess gets the
 * unwrapped body and onFail gets a message string. A loading tip dialog may be shown on
 * subscription, and each terminal or next event closes it first. Result codes and exception
 * messages are turned into user-facing Chinese text before they reach onFail.
 */
package com.syrirel.order.common.util.retrofit

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.syrirel.order.common.data.BaseWanWeiData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class WanWeriObserver<T> : Observer<BaseWanWeiData<T>> {

    val context: Context
    /**
     * When false, no dialog is ever created and closeDialog does nothing.
     */
    private val isShowDialog: Boolean
    val onSubscribe: (Disposable) -> Unit
    val onSuccess: (T) -> Unit
    val onFail: (String) -> Unit

    constructor(
            context: Context,
            isShowDialog: Boolean,
            onSubscribe: (Disposable) -> Unit,
            onSuccess: (T) -> Unit,
            onFail: (String) -> Unit) {
        this.context = context
        this.isShowDialog = isShowDialog
        this.onSubscribe = onSubscribe
        this.onSuccess = onSuccess
        this.onFail = onFail
    }

    constructor(
            context: Context,
            onSubscribe: (Disposable) -> Unit,
            onSuccess: (T) -> Unit,
            onFail: (String) -> Unit) {
        this.context = context
        this.isShowDialog = true
        this.onSubscribe = onSubscribe
        this.onSuccess = onSuccess
        this.onFail = onFail
    }

    /**
     * Also shows the dialog, but its subscription callback does nothing, so the Disposable is not
     * handed to the caller.
     */
    constructor(
            context: Context,
            onSuccess: (T) -> Unit,
            onFail: (String) -> Unit) {
        this.context = context
        this.isShowDialog = true
        this.onSubscribe = {}
        this.onSuccess = onSuccess
        this.onFail = onFail
    }

    private var tipDialog: QMUITipDialog? = null
    override fun onComplete() {
        closeDialog()
    }

    override fun onSubscribe(d: Disposable) {
        if (isShowDialog) {
            tipDialog = QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create()
            tipDialog?.show()
        }
        // invoke the callback property, not this overridden method
        onSubscribe.invoke(d)
    }

    override fun onNext(t: BaseWanWeiData<T>) {
        // The dialog is dismissed before dispatching, so callbacks run with it already gone.
        closeDialog()
        // Code 0 counts as success only when a body is present, e.g. code 0 with a null body still
        // goes to onFail.
        when (t.showapi_res_code) {
            0 -> {
                if (t.showapi_res_body != null) {
                    onSuccess(t.showapi_res_body!!)
                } else {
                    onFail("请求失败，返回数据为null")
                }
            }
            else -> {
                // Any non-zero code fails with the server's error text, or with a fixed message
                // when that text is null.
                if (t.showapi_res_error == null) {
                    onFail("请求message数据失败")
                } else {
                    onFail(t.showapi_res_error!!)
                }
            }

        }
    }

    override fun onError(e: Throwable) {
        closeDialog()
        LogUtils.i("请求服务器数据失败", e.message)
        // Branches are checked in order: an empty message is checked before connectivity, and a
        // missing network is checked before message matching, e.g. a timeout while offline reports
        // the network message.
        when {
            StringUtils.isEmpty(e.message) -> {
                onFail("未知错误,请稍后重试")
            }
            !NetworkUtils.isConnected() -> {
                onFail("网络未连接,请检查网络之后重试")
            }
            e.message!!.contains("timed out") || e.message!!.contains("timeout") -> {
                onFail("请求超时")
            }
            // This is a plain substring match, so any message containing 500 anywhere is reported
            // as a server error.
            e.message!!.contains("500") -> {
                onFail("服务器内部错误")
            }
            else -> {
                onFail(e.message!!)
            }
        }
    }


    /**
     * 关闭dialog对象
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
