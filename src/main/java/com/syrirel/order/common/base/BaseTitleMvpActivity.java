package com.syrirel.order.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.syrirel.order.common.base.mvp.BaseMvpView;
import com.syrirel.order.common.base.mvp.BasePresenter;
import com.syrirel.order.common.base.mvp.PresenterDispatch;
import com.syrirel.order.common.base.mvp.PresenterProviders;

/**
 * Makes the presenters named by @CreatePresenter in initView, so subclasses call
 * super.initView(savedInstanceState) before using the presenter; they are detached in onDestroy.
 */
public abstract class BaseTitleMvpActivity<P extends BasePresenter<?>> extends BaseTitleActivity implements BaseMvpView {

    private PresenterProviders presenterProviders;

    private PresenterDispatch mPresenterDispatch;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        presenterProviders = PresenterProviders.inject(this);
        mPresenterDispatch = new PresenterDispatch(presenterProviders);
        mPresenterDispatch.attachView(this, this);
        mPresenterDispatch.onCreatePresenter(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenterDispatch.onSaveInstanceState(outState);
    }

    /**
     * The first presenter of @CreatePresenter.
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        return (P) presenterProviders.getPresenter(0);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenterDispatch.detachView();
    }
}
