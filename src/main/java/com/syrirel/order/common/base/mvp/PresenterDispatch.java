package com.syrirel.order.common.base.mvp;

import android.content.Context;
import android.os.Bundle;

/**
 * Passes the host's lifecycle on to every presenter the providers made.
 */
public class PresenterDispatch {

    private final PresenterProviders mProviders;

    public PresenterDispatch(PresenterProviders providers) {
        mProviders = providers;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void attachView(Context context, BaseMvpView view) {
        for (BasePresenter presenter : mProviders.getPresenters()) {
            presenter.attachView(context, view);
        }
    }

    public void onCreatePresenter(Bundle savedState) {
        for (BasePresenter<?> presenter : mProviders.getPresenters()) {
            presenter.onCreatePresenter(savedState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BasePresenter<?> presenter : mProviders.getPresenters()) {
            presenter.onSaveInstanceState(outState);
        }
    }

    public void detachView() {
        for (BasePresenter<?> presenter : mProviders.getPresenters()) {
            presenter.detachView();
        }
    }
}
