/*
 * Shows the horoscope for one zodiac sign. The sign name arrives as an intent extra, the screen
 * builds a five-tab pager, and each tab selection asks the presenter for today, tomorrow, week,
 * month or year data. The presenter answers through the view callbacks, which all write into the
 * same TextViews in the activity's layout, so the five SimpleFragment pages hold no content and
 * tvConstellationDate and tvSummary show whichever response came last. Week, month and year
 * responses set only the date and the summary: the month and year summaries put a label before
 * each part and a blank line between parts, and the year one takes the first entry of each list.
 * The percentages, colour and number stay as the last day response set them.
 */
package com.syrirel.order.modules.find.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.view.ViewPager
import com.blankj.utilcode.util.SpanUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.qmuiteam.qmui.widget.QMUITopBar
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.base.BaseTabAdapter
import com.syrirel.order.common.base.BaseWhiteTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.ConstellationDayData
import com.syrirel.order.common.data.ConstellationMonthData
import com.syrirel.order.common.data.ConstellationWeekData
import com.syrirel.order.common.data.ConstellationYearData
import com.syrirel.order.common.utils.AppDataUtils
import com.syrirel.order.modules.find.fragment.SimpleFragment
import com.syrirel.order.modules.find.presenter.ConstellationPresenter
import com.syrirel.order.modules.find.view.ConstellationView

/**
 * 星座详情
 * */
@CreatePresenter(presenter = [(ConstellationPresenter::class)])
class ConstellationDetailActivity :
        BaseWhiteTitleMvpActivity<ConstellationPresenter>(),
        ConstellationView,
        OnTabSelectListener {

    /**
     * Entry point for other screens, such as the sign grid, to open this screen.
     */
    companion object {
        /**
         * 跳转到方法
         * @constellationName 选择的星座名称
         * **/
        fun startActivity(context: Context, constellationName: String) {
            // The extra key must match the one read in getBundleExtras. The sign name is the only
            // data passed in.
            context.startActivity(Intent(context, ConstellationDetailActivity::class.java).putExtra("constellationName", constellationName))
        }
    }

    /**
     * 星座名称
     * **/
    var constellationName = ""

    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        // Falls back to an empty string when the extra is missing, which leaves the title blank
        // and sends requests with an empty name.
        constellationName = extras.getString("constellationName", "")
    }

    /**
     * Relies on constellationName already being filled from the extras, because the title, the
     * header image and the first request all use it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val titleView: QMUITopBar = findViewById(R.id.titleView)
        // The top bar shows the raw sign name that was passed in, not data from the server.
        titleView.title = constellationName

        //设置图片
        findViewById<ImageView>(R.id.imgConstellation).setImageResource(AppDataUtils.getConstellationChildBg(constellationName))


        //设置viewPager
        val tabAdapter = BaseTabAdapter(
                supportFragmentManager,
                arrayOf("今日", "明日", "本周", "本月", "本年"),
                arrayListOf<BaseFragment>(
                        SimpleFragment.startFragment(),
                        SimpleFragment.startFragment(),
                        SimpleFragment.startFragment(),
                        SimpleFragment.startFragment(),
                        SimpleFragment.startFragment()
                )
        )

        //设置ViewPager
        val pager: ViewPager = findViewById(R.id.pager)
        // The adapter is set before the tab layout is attached, so the tab layout can read the
        // five titles from it.
        pager.adapter = tabAdapter
        //设置tableLayout
        val tab: SlidingTabLayout = findViewById(R.id.tabLayout)
        // R.id.pager is looked up again here and resolves to the same pager as above, which keeps
        // the tabs and the pages in step.
        tab.setViewPager(findViewById(R.id.pager))
        //设置监听
        tab.setOnTabSelectListener(this)

        //请求数据
        presenter.getDayData(constellationName, "today")

    }


    /**
     * The layout must contain every view id that this class looks up, including those only touched
     * in the data callbacks.
     */
    override fun bindLayout(): Int = R.layout.activity_constellation_detail


    /***
     * 切换标签时请求对应数据
     * */
    override fun onTabSelect(position: Int) {
        // Positions follow the title array order. Positions 0 and 1 both call getDayData and
        // differ only in the period string. Nothing is cached, so returning to a tab sends a new
        // request.
        when (position) {
            0 -> {
                presenter.getDayData(constellationName, "today")
            }
            1 -> {
                presenter.getDayData(constellationName, "tomorrow")
            }
            2 -> {
                presenter.getWeekData(constellationName)
            }
            3 -> {
                presenter.getMonthData(constellationName)
            }
            4 -> {
                presenter.getYearData(constellationName)
            }
        }

    }

    /**
     * Tapping the tab that is already selected sends no request.
     */
    override fun onTabReselect(position: Int) {

    }


    /***
     * 获取天运势数据
     * */
    @SuppressLint("SetTextI18n")
    override fun getDayData(data: ConstellationDayData) {

        //设置基本信息
        findViewById<TextView>(R.id.tvConstellationName).text = data.name
        // The week, month and year callbacks also overwrite this field, so it always shows the
        // period of the latest response.
        findViewById<TextView>(R.id.tvConstellationDate).text = data.datetime

        //设置综合运
        findViewById<TextView>(R.id.tvWhole).text = "${data.all}%"
        findViewById<TextView>(R.id.tvColor).text = data.color
        // Score fields get a percent sign appended. For example, a health value of 80 is shown as
        // "80%".
        findViewById<TextView>(R.id.tvHealthy).text = "${data.health}%"
        findViewById<TextView>(R.id.tvLove).text = "${data.love}%"
        findViewById<TextView>(R.id.tvMoney).text = "${data.money}%"
        // The number goes through toString before it is assigned as text.
        findViewById<TextView>(R.id.tvNum).text = data.number.toString()
        findViewById<TextView>(R.id.tvConstell).text = data.QFriend
        findViewById<TextView>(R.id.tvWork).text = "${data.work}%"
        // Replaces any spanned text that a week, month or year response left in the summary view.
        findViewById<TextView>(R.id.tvSummary).text = data.summary

    }

    /***
     * 获取周运势数据
     * */
    override fun getWeekData(data: ConstellationWeekData) {

        //设置日期
        findViewById<TextView>(R.id.tvConstellationDate).text = data.date
        //设置内容

        SpanUtils.with(findViewById(R.id.tvSummary))
                .appendLine(data.love)
                .appendLine(data.money)
                .appendLine(data.work)
                .create()

    }

    /***
     * 获取月运势数据
     * */
    override fun getMonthData(data: ConstellationMonthData) {

        //设置日期
        findViewById<TextView>(R.id.tvConstellationDate).text = data.date
        //设置内容

        SpanUtils.with(findViewById(R.id.tvSummary))
                .appendLine(("综合运势:" + data.all))
                .appendLine("")
                .appendLine(("健康运:" + data.health))
                .appendLine("")
                .appendLine(("感情运:" + data.love))
                .appendLine("")
                .appendLine(("财运:" + data.money))
                .appendLine("")
                .appendLine(("事业运:" + data.work))
                .create()

    }

    /***
     * 获取年运势数据
     * */
    override fun getYearData(data: ConstellationYearData) {


        //设置日期
        findViewById<TextView>(R.id.tvConstellationDate).text = data.date


        //设置内容
        SpanUtils.with(findViewById(R.id.tvSummary))
                .appendLine(("年度密码:" + data.mima!!.text!![0]))
                .appendLine("")
                .appendLine(("事业运:" + data.career!![0]))
                .appendLine("")
                .appendLine(("感情运:" + data.love!![0]))
                .appendLine("")
                .appendLine(("健康运:" + data.health!![0]))
                .appendLine("")
                .appendLine(("财运:" + data.finance!![0]))
                .create()


    }

}
