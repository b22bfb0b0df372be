/*
 * Shows almanac details for the day chosen on a calendar. On open it requests today's entry, and
 * each calendar selection requests the chosen day. Both requests go to the presenter as
 * "yyyy-MM-dd" strings. getHuangLiData then fills four text views from the returned HuangLiData.
 */
package com.syrirel.order.modules.find.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.TimeUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.HuangLiData
import com.syrirel.order.modules.find.presenter.FindHuangLiPresenter
import com.syrirel.order.modules.find.view.FindHuangLiView
import kotlinx.android.synthetic.main.activity_find_huang_li.*
import java.text.SimpleDateFormat

@CreatePresenter(presenter = [FindHuangLiPresenter::class])
class FindHuangLiActivity : BaseWhiteTitleMvpActivity<FindHuangLiPresenter>(), FindHuangLiView, CalendarView.OnCalendarSelectListener {
    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        titleView.setTitle("老黄历查询")

        calendarView.setOnCalendarSelectListener(this)

        // The same pattern is used for selections and for parsing the reply, so the three formats
        // must stay in sync.
        presenter.getHuangLiData(TimeUtils.date2String(TimeUtils.getNowDate(), SimpleDateFormat("yyyy-MM-dd")))
    }

    @SuppressLint("SimpleDateFormat")
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        // isClick is ignored, so every selection, clicked or not, triggers a new request.
        presenter.getHuangLiData(TimeUtils.millis2String(calendar.timeInMillis, SimpleDateFormat("yyyy-MM-dd")))
    }

    override fun getHuangLiData(huangLiData: HuangLiData) {
        val calendar = java.util.Calendar.getInstance()

        // The day number shown comes from parsing yangli, not from the calendar's own selection.
        // yangli must match "yyyy-MM-dd" or the parsed date will be wrong.
        calendar.time = TimeUtils.string2Date(huangLiData.yangli, SimpleDateFormat("yyyy-MM-dd"))

        val day = calendar.get(java.util.Calendar.DAY_OF_MONTH)

        // The value is an Int, so a day written as "07" in yangli shows as "7".
        tvDateYang.text = day.toString()
        tvDateYin.text = huangLiData.yinli
        tvSuitable.text = huangLiData.yi
        tvImproper.text = huangLiData.ji
    }

    override fun bindLayout(): Int {
        return R.layout.activity_find_huang_li
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FindHuangLiActivity::class.java))
        }
    }
}
