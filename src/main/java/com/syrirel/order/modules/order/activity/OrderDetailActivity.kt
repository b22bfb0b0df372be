/*
 * Shows one bookkeeping entry identified by the tallyId extra and lets the user delete it.
 * initView asks OrderDetailPresenter for the entry, and getOrderDetail fills the type, amount,
 * date and note rows. The delete button sends the stored phone and the same id. deleteSuccess then
 * alerts listeners over EventBus and closes the screen.
 */
package com.syrirel.order.modules.order.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.TimeUtils
import com.syrirel.order.R
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.OrderDetailData
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.modules.order.presenter.OrderDetailPresenter
import com.syrirel.order.modules.order.view.OrderDetailView

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [OrderDetailPresenter::class])
class OrderDetailActivity : BaseTitleMvpActivity<OrderDetailPresenter>(), OrderDetailView {
    companion object {
        fun startActivity(context: Context, tallyId: String) {
            context.startActivity(Intent(context, OrderDetailActivity::class.java).putExtra("tallyId", tallyId))
        }
    }

    /**
     * Empty until getBundleExtras copies the extra; both the detail request and the delete request
     * use this value.
     */
    var tallyId = ""

    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        tallyId = extras.getString("tallyId")
    }

    override fun bindLayout(): Int = R.layout.activity_order_detail

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleView.setTitle("订单详情")
        presenter.getOrderDetail(tallyId)
        btnDelete.onClick {
            presenter.deleteOrder(PreDataUtils.getPhone(), tallyId)
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun getOrderDetail(data: OrderDetailData) {
        // Type 1 shows expense and any other value shows income, the same rule AddOrderActivity
        // uses.
        tvType.setCenterString(if (data.type == 1) "支出" else "收入")
        tvMoney.setCenterString(data.amount.toString())
        // bookTime is epoch milliseconds; for example, 0 renders as 1970-01-01 when the device
        // zone is UTC.
        tvDate.setCenterString(TimeUtils.millis2String(data.bookTime, SimpleDateFormat("yyyy-MM-dd")))
        tvMark.setCenterString(data.detail)
    }

    override fun deleteSuccess(data: String) {
        // Displays the presenter's message through showError, then posts ORDER_HOME so listeners
        // can refresh, and closes.
        showError(data)
        EventBus.getDefault().post(BaseEvent(EventCode.ORDER_HOME, 0))
        finish()
    }
}
