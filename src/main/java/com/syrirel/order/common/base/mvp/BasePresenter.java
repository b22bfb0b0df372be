package com.syrirel.order.common.base.mvp;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and its context for the requests a presenter makes. Every request's Disposable
 * goes to addDisposable, and detachView disposes them, so no answer reaches a closed screen.
 */
public class BasePresenter<V extends BaseMvpView> {

    protected V mView;
    protected Context mContext;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void attachView(Context context, V view) {
        mContext = context;
        mView = view;
    }

    public void onCreatePresenter(Bundle savedState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void detachView() {
        mDisposables.clear();
    }
}
