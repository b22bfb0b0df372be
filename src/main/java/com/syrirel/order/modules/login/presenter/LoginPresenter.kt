/*
 * Drives the phone-and-code login screen: it requests a verification code, runs a 59-second resend
 * countdown on a TextView, and logs in. Login is two chained requests: register(phone, code) and
 * then, only on success, a member-info fetch whose result goes to loginSuccess. Every request runs
 * through TransformUtils.defaultSchedulers() and a BaseObserver whose first callback is passed to
 * addDisposable. Failures go to mView.showError. The countdown's Subscription is kept in a field
 * so that completion can cancel it.
 */
package com.syrirel.order.modules.login.presenter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.syrirel.order.R
import com.syrirel.order.common.api.ApiService
import com.syrirel.order.common.base.mvp.BasePresenter
import com.syrirel.order.common.data.MemberData
import com.syrirel.order.common.util.retrofit.BaseObserver
import com.syrirel.order.common.util.retrofit.TransformUtils
import com.syrirel.order.common.utils.retrofit.GlobalToken
import com.syrirel.order.common.utils.retrofit.RetrofitUtil
import com.syrirel.order.modules.login.view.LoginView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class LoginPresenter: BasePresenter<LoginView>() {

    /**
     * Holds the Subscription of the latest countdown; each countDown call overwrites it, and
     * onComplete cancels it.
     */
    var mSubscription: Subscription?=null

    /**
     * getMemberInfo is called only from this success callback, so member data is fetched only
     * after register succeeds.
     */
    fun login(phone:String,code: String){
        RetrofitUtil.getInstance()
                .get(ApiService::class.java)
                .register(phone, code)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver<String>(mContext,{addDisposable(it)},{
                    getMemberInfo()
                },{
                    mView.showError(it)
                }))
    }

    /**
     * On success this starts the countdown on the given view and also passes the response to
     * showError.
     */
    fun sendCode(phone:String,view:TextView){
        RetrofitUtil.getInstance()
                .get(ApiService::class.java)
                .sendCode(phone)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver<String>(mContext,{addDisposable(it)},{
                    countDown(view)
                    mView.showError(it)
                },{
                    mView.showError(it)
                }))
    }

    /**
     * interval emits 0, 1, 2… starting at once, take(59) keeps 0..58, and the map turns them into
     * 59 down to 1. The view shows "59S" immediately and "1S" after 58 seconds, then completes.
     */
    @SuppressLint("SetTextI18n")
    fun countDown(tvCode:TextView){
        //59秒倒计时
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .take(59)
                //转换为剩余秒数
                .map { 59 - it }
                //设置消费线程
                .observeOn(AndroidSchedulers.mainThread())
                //订阅
                .subscribe(object : Subscriber<Long> {

                    // Restores the resend label, enables the view and sets the theme color; the !!
                    // throws if mContext is null.
                    override fun onComplete() {
                        tvCode.text = "重新发送"
                        tvCode.isEnabled = true
                        tvCode.setTextColor((mContext?.let { ContextCompat.getColor(it,R.color.themeColor) }!!))
                        mSubscription?.cancel()
                    }

                    // Disables the view and greys its text before the first tick, so the code
                    // cannot be re-requested during the countdown.
                    override fun onSubscribe(s: Subscription?) {
                        tvCode.isEnabled = false
                        tvCode.setTextColor((mContext?.let { ContextCompat.getColor(it,R.color.text9) }!!))
                        mSubscription = s
                        // Requests without limit, so ticks are never held back;
                        // onBackpressureBuffer queues any that arrive faster than they are
                        // handled.
                        s?.request(java.lang.Long.MAX_VALUE)
                    }

                    override fun onNext(aLong: Long?) {
                        tvCode.text = "${aLong}S"
                    }

                    // Errors are only printed, so the view stays disabled and keeps its last "NS"
                    // text.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                    }

                })
    }

    /**
     * Uses getProxy instead of get and reads GlobalToken.token at call time, after register has
     * succeeded.
     */
    private fun getMemberInfo(){
        RetrofitUtil.getInstance()
                .getProxy(ApiService::class.java)
                .getMemberInfo(GlobalToken.token)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(BaseObserver<MemberData>(mContext,{addDisposable(it)},{
                    mView.loginSuccess(it)
                },{mView.showError(it)}))
    }

}
