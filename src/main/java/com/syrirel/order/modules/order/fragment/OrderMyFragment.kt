/*
 * Shows the user's own screen: a masked phone number, this month's pay, income and balance, and
 * links to order history, notices, update check, contacts, environment switch and logout. initView
 * sets up the click handlers and calls getData once. getData asks OrderHomePresenter for the
 * current month's figures, and getHomeData, the OrderHomeView callback, fills the three totals.
 * ORDER_HOME and LOGIN events run getData again, so the screen refreshes after a login without
 * being recreated.
 */
package com.syrirel.order.modules.order.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.zenbetec.environmentswitcher.EnvironmentSwitchActivity
import com.xiaomi.mipush.sdk.MiPushClient
import com.syrirel.order.R
import com.syrirel.order.common.api.Constant
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.base.BaseMvpFragment
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.OrderHomeData
import com.syrirel.order.common.utils.DialogUtils
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.common.utils.retrofit.GlobalToken
import com.syrirel.order.modules.loan.activity.NoticeActivity
import com.syrirel.order.modules.order.activity.ConstantActivity
import com.syrirel.order.modules.order.activity.OrderHistoryActivity
import com.syrirel.order.modules.order.presenter.OrderHomePresenter
import com.syrirel.order.modules.order.view.OrderHomeView
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fragment_order_my.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [OrderHomePresenter::class])
class OrderMyFragment : BaseMvpFragment<OrderHomePresenter>(), OrderHomeView {

    /**
     * Both ORDER_HOME and LOGIN reload the figures; other event codes get only the base class
     * handling.
     */
    override fun onEventComing(event: BaseEvent<*>) {
        super.onEventComing(event)
        when (event.eventCode) {
            EventCode.ORDER_HOME -> {
                getData()
            }
            EventCode.LOGIN -> {
                getData()
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with an empty argument bundle, since nothing in this class reads
         * arguments.
         */
        fun startFragment(): BaseFragment{
            val bundle = Bundle()
            val fragment = OrderMyFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewId() = R.layout.fragment_order_my

    @SuppressLint("SimpleDateFormat")
    override fun initView() {
        BarUtils.setStatusBarColor(fakeStatusBar, ContextCompat.getColor(thisContext,R.color.themeColor))

        // The API environment switch row appears only when Constant.IS_DEBUG is set.
        tvApi.visibility = if (Constant.IS_DEBUG)View.VISIBLE else View.GONE
        // Phone number with its middle digits masked; logged out, no phone is stored
        if(PreDataUtils.IsLogin()) tvPhone.text = String.format("%s****%s",PreDataUtils.getPhone().substring(0,3),PreDataUtils.getPhone().substring(7, 11))

        tvOrderHistory.onClick {
            OrderHistoryActivity.startActivity(thisContext)
        }
        // Shows the installed version name on the right side of the update row; tapping it starts
        // an upgrade check.
        tvCheckUpdate.setRightString(AppUtils.getAppVersionName())
        tvCheckUpdate.onClick {
            Beta.checkUpgrade()
        }
        tvNotice.onClick {
            NoticeActivity.startActivity(thisContext)
        }
        tvConstant.onClick {
            ConstantActivity.startActivity(thisContext)
        }
        tvLogout.onClick {
            // These steps run only from the logout dialog's callback. The push alias is unset with
            // the phone before SPUtils is cleared, and the two events then tell listeners about
            // the logout.
            DialogUtils.getLogout(fragmentManager){
                GlobalToken.updateToken("")
                MobclickAgent.onProfileSignOff()
                MiPushClient.unsetAlias(thisContext,PreDataUtils.getPhone(),null)
                SPUtils.getInstance().clear()
                EventBus.getDefault().post(BaseEvent(EventCode.NOTFICION,false))
                EventBus.getDefault().post(BaseEvent(EventCode.LOGOUT,0))
            }
        }
        tvApi.onClick {
            EnvironmentSwitchActivity.launch(thisContext)
        }
        getData()
    }

    private fun getData(){
        if(PreDataUtils.IsLogin()){
            // Needs a stored phone of at least 11 characters. For 13812345678, the text becomes
            // 138****5678.
            tvPhone.text = String.format("%s****%s",PreDataUtils.getPhone().substring(0,3),PreDataUtils.getPhone().substring(7, 11))
            // The month argument is a four-digit year, a dash and a two-digit month, so the
            // request covers the current calendar month only.
            presenter.getMyOrder(PreDataUtils.getPhone(), TimeUtils.getNowString(SimpleDateFormat("yyyy-MM")))
        }
    }

    override fun getHomeData(data: OrderHomeData) {
        // Values are shown through plain toString, without number formatting.
        tvPay.text = data.monthOut.toString()
        tvIncome.text = data.monthIn.toString()
        tvBalance.text = data.balance.toString()
    }
}
