/*
 * Shows the month's expense and income totals, today's totals and the order list for a chosen
 * year-month. Every reload goes through onRefresh, which is triggered by the initial auto refresh,
 * by the ORDER_HOME, LOGIN and LOGOUT events and by picking a month. When logged in, onRefresh
 * asks the presenter for data for the phone and dateStr, and the presenter answers through
 * getHomeData on success or showError on failure. Both callbacks end the refresh animation.
 * dateStr is the shared state that decides which month is queried.
 */
package com.syrirel.order.modules.order.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.allen.library.SuperTextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.syrirel.order.R
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.base.BaseMvpFragment
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.OrderData
import com.syrirel.order.common.data.OrderHomeData
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.common.utils.Utils
import com.syrirel.order.common.widget.recycle.HorizontalDividerItemDecoration
import com.syrirel.order.modules.login.activity.LoginActivity
import com.syrirel.order.modules.order.activity.OrderDetailActivity
import com.syrirel.order.modules.order.activity.OrderTagActivity
import com.syrirel.order.modules.order.adapter.OrderListAdapter
import com.syrirel.order.modules.order.presenter.OrderHomePresenter
import com.syrirel.order.modules.order.view.OrderHomeView
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.text.SimpleDateFormat
import java.util.Calendar

@CreatePresenter(presenter = [OrderHomePresenter::class])
class OrderHomeFragment : BaseMvpFragment<OrderHomePresenter>(), OrderHomeView, OnRefreshListener {
    override fun getContentViewId(): Int {
        return R.layout.fragment_order_home
    }

    //选择时间
    lateinit var pvTime: TimePickerView
    /**
     * Must be assigned before any logged-out refresh or data callback, because both call
     * setNewData on it.
     */
    lateinit var mAdapter: OrderListAdapter
    /**
     * Year-month in yyyy-MM form sent with each request; it is set in initView and replaced by the
     * picker callback.
     */
    var dateStr = ""

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun startFragment(): BaseFragment {
            val bundle = Bundle()
            val fragment = OrderHomeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * All three events run the same refresh; the ?.let skips it if the refresh layout is not
     * found, while view!! throws if the fragment has no view.
     */
    override fun onEventComing(event: BaseEvent<*>) {
        super.onEventComing(event)
        when (event.eventCode) {
            EventCode.ORDER_HOME -> {
                view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh)?.let {
                    onRefresh(it)
                }
            }
            EventCode.LOGIN -> {
                view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh)?.let {
                    onRefresh(it)
                }
            }
            EventCode.LOGOUT -> {
                view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh)?.let {
                    onRefresh(it)
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun initView() {
        //顶部标题
        BarUtils.setStatusBarColor(view!!.findViewById<View>(R.id.fakeStatusBar), Color.argb(0, 0, 0, 0))

        // Starts dateStr at the current month, so the first refresh loads this month.
        dateStr = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM"))
        //支出收入
        view!!.findViewById<TextView>(R.id.tvPayTitle).setText(TimeUtils.getNowString(SimpleDateFormat("M")) + "月支出(元)")
        // The "M" pattern gives the month without a leading zero, so March gives "3".
        view!!.findViewById<TextView>(R.id.tvIncomeTitle).setText(TimeUtils.getNowString(SimpleDateFormat("M")) + "月收入(元)")
        view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh).setOnRefreshListener(this)
        // Through the listener set above, this reaches onRefresh and performs the first load.
        view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh).autoRefresh()
        //列表
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getThisContext())
        mAdapter = OrderListAdapter(arrayListOf())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Insets each divider by 60dp and 20dp, converted to pixels.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(HorizontalDividerItemDecoration.Builder(getThisContext()).margin(SizeUtils.dp2px(60f), SizeUtils.dp2px(20f)).build())

        // Shown whenever the list is empty, including after a logged-out refresh.
        mAdapter.setEmptyView(LayoutInflater.from(getThisContext()).inflate(R.layout.order_recycle_empty, null))
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Opens the detail screen for the tapped entry, passing its tallyId as a string.
                val data = adapter.data[position] as OrderData
                OrderDetailActivity.startActivity(getThisContext(), data.tallyId.toString())
            }
        }

        //选择时间
        var startDate = Calendar.getInstance()
        // Calendar months are zero-based, so 0 means January; this is the earliest month the
        // picker allows, and the latest is now.
        startDate.set(2017, 0, 1)
        // The type flags show only the year and month columns. On selection, date.month is
        // zero-based, so it gets +1 for the titles. The callback then stores the new month in
        // dateStr, shows it in the header and reloads.
        pvTime = TimePickerBuilder(getThisContext(), OnTimeSelectListener { date, v ->
            view!!.findViewById<TextView>(R.id.tvPayTitle).setText("${date.month + 1}月支出(元)")
            view!!.findViewById<TextView>(R.id.tvIncomeTitle).setText("${date.month + 1}月收入(元)")
            dateStr = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM"))
            view!!.findViewById<TextView>(R.id.tvTitle).setText(dateStr)
            view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh)?.let {
                onRefresh(it)
            }
        }).setType(booleanArrayOf(true, true, false, false, false, false)).setRangDate(startDate, Calendar.getInstance()).setDate(Calendar.getInstance()).build()

        // Tapping the title area opens the month picker.
        view!!.findViewById<FrameLayout>(R.id.layTitle).onClick {
            pvTime.show()
        }
        //当前日期
        view!!.findViewById<TextView>(R.id.tvTitle).setText(TimeUtils.getNowString(SimpleDateFormat("yyyy-MM")))

        // Adding an entry needs a login; without one the user is sent to the login screen instead.
        view!!.findViewById<FloatingActionButton>(R.id.btnAdd).onClick {
            if (PreDataUtils.IsLogin()) {
                OrderTagActivity.startActivity(_mActivity)
            } else {
                LoginActivity.startActivity(getThisContext())
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // When logged out, no request is made. The list empties and totals (today's too) show "0",
        // but the refresh still has to be finished, or the spinner keeps running.
        if (PreDataUtils.IsLogin()) {
            // The result comes back asynchronously through getHomeData or showError, and each of
            // them ends the refresh.
            getPresenter().getHomeData(PreDataUtils.getPhone(), dateStr)
        } else {
            mAdapter.setNewData(arrayListOf())
            view!!.findViewById<TextView>(R.id.tvPay).setText("0")
            view!!.findViewById<TextView>(R.id.tvIncome).setText("0")
            view!!.findViewById<SuperTextView>(R.id.tvTodayOrder).setRightTopString("支出:0(元)")
            view!!.findViewById<SuperTextView>(R.id.tvTodayOrder).setRightBottomString("收入:0(元)")
            Utils.finishRefreshLoadMore(view!!.findViewById(R.id.layRefresh), 1)
        }
    }

    /**
     * Success callback from the presenter: it stops the spinner first, then fills the month and
     * today totals and replaces the list with homelist.
     */
    override fun getHomeData(data: OrderHomeData) {
        Utils.finishRefreshLoadMore(view!!.findViewById(R.id.layRefresh), 1)
        view!!.findViewById<TextView>(R.id.tvPay).setText("${data.monthOut}")
        view!!.findViewById<TextView>(R.id.tvIncome).setText("${data.monthIn}")

        view!!.findViewById<SuperTextView>(R.id.tvTodayOrder).setRightTopString("支出:" + data.todayOut + "(元)")
        view!!.findViewById<SuperTextView>(R.id.tvTodayOrder).setRightBottomString("收入:" + data.todayIn + "(元)")
        mAdapter.setNewData(data.homelist)
    }

    /**
     * On failure the spinner is stopped and the totals and list keep their previous values.
     */
    override fun showError(error: String) {
        super.showError(error)
        Utils.finishRefreshLoadMore(view!!.findViewById(R.id.layRefresh), 1)
    }


}
