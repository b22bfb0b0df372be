/*
 * Shows a user's order history for a chosen date range, loaded page by page. On start the activity
 * builds a bottom-sheet calendar dialog and opens it. Committing a range resets paging to page 1,
 * formats both ends as yyyy-MM-dd and asks the presenter for that page. The presenter replies
 * through getHistroryOrder, which fills the totals, replaces or appends rows and advances the
 * page. Load-more reuses the stored startDate, endDate and page, so those values come from the
 * last commit.
 */
package com.syrirel.order.modules.order.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.TimeUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.OrderData
import com.syrirel.order.common.data.OrderHistoryData
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.common.utils.Utils
import com.syrirel.order.modules.order.adapter.OrderListAdapter
import com.syrirel.order.modules.order.presenter.OrderHistoryPresenter
import com.syrirel.order.modules.order.view.OrderHistoryView

import java.text.SimpleDateFormat

import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [OrderHistoryPresenter::class])
class OrderHistoryActivity : BaseTitleMvpActivity<OrderHistoryPresenter>(), OnLoadMoreListener, OrderHistoryView {
    /**
     * Assigned only at the end of initDateDialog, so that method must run before any show or
     * dismiss call.
     */
    lateinit var dialog : BottomSheetDialog
    /**
     * Year of the header date; starts as today's year, follows each selected day and seeds the
     * year picker.
     */
    private var mYear: Int=0
    /**
     * Indexed by calendar.week, so index 0 gives the Sunday label.
     */
    private val WEEK = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<QMUITopBar>(R.id.titleView)
                .setTitle("历史账单")

        findViewById<QMUITopBar>(R.id.titleView).addRightTextButton("选择时间", R.id.topbar_right_text_button).onClick {
            if (dialog != null){
                dialog.show()
            }
        }

        findViewById<SmartRefreshLayout>(R.id.layRefresh).setOnLoadMoreListener(this)
        // Pull-to-refresh is off; new queries come only from the dialog's commit button, and the
        // list only pages forward.
        findViewById<SmartRefreshLayout>(R.id.layRefresh).setEnableRefresh(false)
        mAdapter = OrderListAdapter(mutableListOf())

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getThisContext())
        // Shown while the adapter has no rows, for example before the first query returns.
        mAdapter.emptyView = LayoutInflater.from(getThisContext()).inflate(R.layout.order_recycle_empty, null)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Opens the detail screen for the tapped row, passing its tallyId as a string.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as OrderData
            OrderDetailActivity.startActivity(getThisContext(),data.tallyId.toString())
        }

        // The dialog is built and then shown at once, so the user picks a range before anything is
        // requested.
        initDateDialog()
        if(dialog!=null){
            dialog.show()
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun initDateDialog(){

        val dialogView = View.inflate(getThisContext(), R.layout.dialog_select_date, null)
        val mCalendarView = dialogView.findViewById<com.haibin.calendarview.CalendarView>(R.id.calendarView)
        val mTextLeftDate = dialogView.findViewById<TextView>(R.id.tv_left_date)
        val mTextLeftWeek = dialogView.findViewById<TextView>(R.id.tv_left_week)
        val mTextRightDate = dialogView.findViewById<TextView>(R.id.tv_right_date)
        val mTextRightWeek = dialogView.findViewById<TextView>(R.id.tv_right_week)
        val mTextCommit = dialogView.findViewById<TextView>(R.id.tv_commit)

        val mTextMonthDay = dialogView.findViewById<TextView>(R.id.tv_month_day)
        val mTextYear = dialogView.findViewById<TextView>(R.id.tv_year)
        val mTextLunar = dialogView.findViewById<TextView>(R.id.tv_lunar)
        val flCurrent = dialogView.findViewById<FrameLayout>(R.id.fl_current)
        val mTextCurrentDay = dialogView.findViewById<TextView>(R.id.tv_current_day)

        // The header starts on today's date with the label "今日" in place of a lunar date.
        mYear = mCalendarView.curYear
        mTextMonthDay.text = "${mCalendarView.curMonth}月${mCalendarView.curDay}日"
        mTextLunar.text = "今日"
        mTextYear.text = mCalendarView.curYear.toString()
        mTextCurrentDay.text = mCalendarView.curDay.toString()
        mCalendarView.setOnCalendarRangeSelectListener(object : CalendarView.OnCalendarRangeSelectListener {

            @SuppressLint("SetTextI18n")
            override fun onCalendarRangeSelect(calendar: Calendar, isEnd: Boolean) {
                mTextLunar.visibility = View.VISIBLE
                mTextYear.visibility = View.VISIBLE
                mTextMonthDay.text = "${calendar.month}月${calendar.day}日"
                mYear = calendar.year
                mTextYear.text = calendar.year.toString()
                mTextLunar.text = calendar.lunar
                if (!isEnd) {
                    mTextLeftDate.text = "${calendar.month}月${calendar.day}日"
                    mTextLeftWeek.text = WEEK[calendar.week]
                    mTextRightWeek.text = ("结束日期")
                    mTextRightDate.text = ("")
                } else {
                    mTextRightDate.text = "${calendar.month}月${calendar.day}日"
                    mTextRightWeek.text = WEEK[calendar.week]
                }
            }

            // Shows the day that was tapped and which bound it fell outside.
            override fun onSelectOutOfRange(calendar: Calendar?, isOutOfMinRange: Boolean) {
                Toast.makeText(this@OrderHistoryActivity, "$calendar${if (isOutOfMinRange) "小于最小选择范围" else "超过最大选择范围"}", Toast.LENGTH_SHORT).show()
            }

            override fun onCalendarSelectOutOfRange(calendar: Calendar?) {

            }
        })
        mCalendarView.setOnMonthChangeListener(CalendarView.OnMonthChangeListener { year, month ->
            Log.e("onMonthChange", "  -- $year  --  $month")

        })
        // While the year picker is open, the header shows only the year.
        mCalendarView.setOnYearChangeListener(CalendarView.OnYearChangeListener { year ->
            mTextMonthDay.text = year.toString()
        })
        // Switches the calendar to year selection at mYear and hides the lunar and year labels
        // until the next range tap restores them.
        mTextMonthDay.onClick {
            mCalendarView.showYearSelectLayout(mYear)
            mTextLunar.visibility = View.GONE
            mTextYear.visibility = View.GONE
            mTextMonthDay.text = mYear.toString()
        }
        flCurrent.onClick {
            mCalendarView.scrollToCurrent()
        }

        // Only the first and last entries of the selected range are used; a three-day selection
        // gives a list of three days, so indexes 0 and 2 become startDate and endDate.
        mTextCommit.onClick {
            val selectCalendarRange = mCalendarView.selectCalendarRange
            // A missing or empty selection sends no request and only shows a toast.
            if(selectCalendarRange==null || selectCalendarRange.isEmpty()){
                Toast.makeText(this@OrderHistoryActivity, "请选择开始结束时间", Toast.LENGTH_SHORT).show()
            }else{
                // Paging restarts, so the response replaces the list instead of appending to it.
                page = 1
                startDate = TimeUtils.millis2String(selectCalendarRange[0].timeInMillis, SimpleDateFormat("yyyy-MM-dd"))
                endDate = TimeUtils.millis2String(selectCalendarRange[selectCalendarRange.size-1].timeInMillis, SimpleDateFormat("yyyy-MM-dd"))
                presenter.getHistoryOrder(PreDataUtils.getPhone(),startDate, endDate,page.toString())
            }
        }

        dialog= BottomSheetDialog(getThisContext())
        dialog.setContentView(dialogView)
    }

    /**
     * Empty until the first commit; a load-more before then sends empty dates.
     */
    private var startDate: String = ""
    private var endDate: String = ""

    /**
     * Dismisses the dialog and fills the balance, outgoing and incoming totals.
     * Utils.finishRefreshLoadMore then ends the loading state for the current page. The rows are
     * used only when pageInfo.num equals pagenow as a string: page 1 replaces the list and later
     * pages append. Otherwise more loading is switched off. For example, with page 1, num "1" and
     * pagenow 1, the rows replace the list and page becomes 2.
     */
    override fun getHistroryOrder(data: OrderHistoryData) {
        if(dialog!=null){
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.balance).text = data.balance.toString()
        findViewById<TextView>(R.id.tvPay).text = data.allOut.toString()
        findViewById<TextView>(R.id.tvIncome).text = data.allIn.toString()
        val layRefresh = findViewById<SmartRefreshLayout>(R.id.layRefresh)
        if(layRefresh!=null) {
            if (mAdapter != null) {
                Utils.finishRefreshLoadMore(layRefresh, page)
                if(data.pageInfo!!.num == data.pageInfo!!.pagenow.toString()){
                    if(page == 1){
                        mAdapter.setNewData(data.alllist)
                    }else{
                        mAdapter.addData(data.alllist!!)
                    }
                    layRefresh.setNoMoreData(false)
                }else{
                    layRefresh.setNoMoreData(true)
                }

                // Advanced after every handled response, whether or not rows were added.
                page++
            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_order_history

    lateinit var mAdapter : OrderListAdapter

    /**
     * The next page to request; set to 1 by commit.
     */
    private var page = 1

    /**
     * Requests the current page for the last committed range; page is advanced only in
     * getHistroryOrder.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        presenter.getHistoryOrder(PreDataUtils.getPhone(),startDate, endDate,page.toString())
    }

    companion object {
        /**
         * Starts the screen with a plain intent and no extras; the range is chosen inside the
         * activity.
         */
        fun startActivity(context: Context){
            val intent = Intent(context, OrderHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
