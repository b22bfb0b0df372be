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
 * Makes the presenters named by @CreatePresenter when the fragment is created, before its view and
 * initView; they are detached in onDestroy.
 */
public abstract class BaseMvpFragment<P extends BasePresenter<?>> extends BaseFragment implements BaseMvpView {

    private PresenterProviders presenterProviders;

    private PresenterDispatch mPresenterDispatch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterProviders = PresenterProviders.inject(this);
        mPresenterDispatch = new PresenterDispatch(presenterProviders);
        mPresenterDispatch.attachView(getActivity(), this);
        mPresenterDispatch.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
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
        Toast.makeText(getThisContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenterDispatch.detachView();
    }
}
