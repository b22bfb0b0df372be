/*
 * Lists "today in history" entries for one month and day. initView sets up the list and asks the
 * presenter for today's date. A tap on layToday opens a month-and-day picker that asks again for
 * the chosen date. Results come back through getTodayList, which fills the adapter. The label
 * shows a zero-padded "MM-dd" date, while the presenter gets plain numbers.
 */
package com.syrirel.order.modules.find.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.FindTodayData
import com.syrirel.order.common.widget.recycle.HorizontalDividerItemDecoration
import com.syrirel.order.modules.find.adapter.FindTodayAdapter
import com.syrirel.order.modules.find.presenter.FindTodayPresenter
import com.syrirel.order.modules.find.view.FindTodayView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_find_today.*
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [FindTodayPresenter::class])
class FindTodayActivity : BaseWhiteTitleMvpActivity<FindTodayPresenter>(), FindTodayView {

    /**
     * initView sets this before its first presenter request, and getTodayList relies on it being
     * set.
     */
    lateinit var mAdapter: FindTodayAdapter

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FindTodayActivity::class.java))
        }
    }

    /**
     * Hands the whole list to the adapter through setNewData, so each result stands on its own
     * rather than adding to the last one.
     */
    override fun getTodayList(list: List<FindTodayData>) {
        mAdapter.setNewData(list)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleView.setTitle("历史上的今天")
        mAdapter = FindTodayAdapter(arrayListOf())
        recycleView.layoutManager = LinearLayoutManager(thisContext)
        recycleView.addItemDecoration(HorizontalDividerItemDecoration.Builder(thisContext).build())
        recycleView.adapter = mAdapter

        // 现在的时间
        val calendar = Calendar.getInstance()
        val day = calendar[Calendar.DATE]
        // Calendar.MONTH counts from zero, so March reads 2 and the +1 makes it 3. On 5 March the
        // presenter gets "3" and "5", while the label reads "03-05".
        val month = calendar[Calendar.MONTH] + 1
        // The label reads the clock on its own instead of using calendar, so the time is read
        // twice.
        tvTodayTime.text = TimeUtils.getNowString(SimpleDateFormat("MM-dd", Locale.getDefault()))
        presenter.getTodayDetail(month.toString(),day.toString())

        layToday.onClick {
            // The six flags select year, month, day, hour, minute and second columns, so only
            // month and day can be picked. The year of the picked date is never used.
            TimePickerBuilder(thisContext, OnTimeSelectListener { date, _ ->
                val calendar = Calendar.getInstance()
                calendar.time = date
                val day = calendar[Calendar.DATE]
                val month = calendar[Calendar.MONTH] + 1
                // This uses the same zero-based month correction as the first request, so a picked
                // date in March is sent as "3".
                presenter.getTodayDetail(month.toString(),day.toString())
                tvTodayTime.text = TimeUtils.date2String(date, SimpleDateFormat("MM-dd", Locale.getDefault()))
            }).setType(booleanArrayOf(false, true, true, false, false, false)).build().show()
        }
    }

    override fun bindLayout(): Int = R.layout.activity_find_today
}
