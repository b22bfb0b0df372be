package com.syrirel.order.common.utils.rxjava;

/**
 * Work handed to RxScheduler.doOnUiThread.
 */
public abstract class UITask<T> {
    public abstract void doOnUIThread();
}
