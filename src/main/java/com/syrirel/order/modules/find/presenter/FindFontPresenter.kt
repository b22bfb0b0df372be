/*
 * Calls the font-conversion endpoint through the shared Retrofit ApiService with the given text
 * and type, and turns the reply into a view callback. The inline Observer hands its Disposable to
 * the base presenter's addDisposable. It sends a response whose error_code is 0 to getFontChange
 * and maps every other response or error to a showError message.
 */
package com.syrirel.order.modules.find.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.api.FindFontData
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.find.view.FindFontView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * ===============Description===================
 * 发现Fragment功能字库相关接口
 */
class FindFontPresenter : BasePresenter<FindFontView>() {

    /**
     * The text and type values go through unchanged, after the fixed URL and key constants.
     */
    fun getFontData(text: String, type: String) {
        RetrofitUtil.getInstance()[ApiService::class.java].getFontChange(Constant.URL_JUHE_FONT,
                Constant.KEY_JUHE_FONT, text, type)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object : Observer<FindFontData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(juHeFontData: FindFontData) {
                        // Only error_code 0 counts as success. Any other code shows the server's
                        // reason, or a fixed message when reason is null; for example, error_code
                        // 10001 with a non-null reason shows that reason.
                        if (juHeFontData.error_code == 0) {
                            mView.getFontChange(juHeFontData)
                        } else if (juHeFontData.reason == null) {
                            mView.showError("请求message数据失败")
                        } else {
                            mView.showError(juHeFontData.reason)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        // The empty-message test runs first, so the later !! reads are non-null.
                        // The connection check comes before the text checks, so a timeout while
                        // offline shows the network message. A connected error such as "HTTP 500"
                        // reaches the server-error branch.
                        if (StringUtils.isEmpty(throwable.message)) {
                            mView.showError("未知错误,请稍后重试")
                        } else if (!NetworkUtils.isConnected()) {
                            mView.showError("网络未连接,请检查网络之后重试")
                        } else if (throwable.message!!.contains("timed out")
                                || throwable.message!!.contains("timeout")) {
                            mView.showError("请求超时")
                        } else if (throwable.message!!.contains("500")) {
                            mView.showError("服务器内部错误")
                        } else {
                            mView.showError(throwable.message!!)
                        }

                    }
                })
    }
}
