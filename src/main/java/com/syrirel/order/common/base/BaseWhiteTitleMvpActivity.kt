/*
 * Adds presenter wiring to the white-title screen. initView creates the presenter providers and a
 * dispatcher, attaches this view, and forwards creation, state saving and detaching to that
 * dispatcher. initView must run before onSaveInstanceState, onDestroy or presenter, because both
 * fields are lateinit.
 */
package com.syrirel.order.common.base

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.base.mvp.PresenterDispatch
import com.syrirel.order.common.base.mvp.PresenterProviders

abstract class BaseWhiteTitleMvpActivity<out P : BasePresenter<*>> : BaseWhiteTitleActivity(), BaseMvpView {
    private lateinit var presenterProviders: PresenterProviders

    private lateinit var mPresenterDispatch: PresenterDispatch

    override fun initView(savedInstanceState: Bundle?) {
        presenterProviders = PresenterProviders.inject(this)
        mPresenterDispatch = PresenterDispatch(presenterProviders)
        mPresenterDispatch.attachView(this, this)
        mPresenterDispatch.onCreatePresenter(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenterDispatch.onSaveInstanceState(outState)
    }

    val presenter: P
        get() = presenterProviders.getPresenter(0) as P

    override fun showError(error: String) {
        // Errors reported to this view appear as a short toast.
        ToastUtils.showShort(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenterDispatch.detachView()
    }
}
