/*
 * Provides reusable RxJava transformers that set an Observable's threads. Both subscribe on the io
 * scheduler and differ only in where downstream results are delivered.
 */
package com.syrirel.order.common.util.retrofit

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object TransformUtils {
    /**
     * 在io线程订阅，在主线程观察
     */
    fun <T> defaultSchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * 全以io流方式进行
     */
    fun <T> allio(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            // Observing on io keeps downstream callbacks off the Android main thread.
            it.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        }
    }
}
