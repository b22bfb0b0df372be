/*
 * Builds a discovery screen: a white top bar over a transparent status bar, then a four-column
 * grid of service entries taken from AppDataUtils.getFindServiceList(). A tap on a grid item picks
 * the activity to open by matching the item's serviceStr text. Two separate text views both open
 * CalculationActivity, and they differ only in the integer they pass.
 */
package com.syrirel.order.modules.find.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.data.FindServiceData
import com.syrirel.order.common.utils.AppDataUtils
import com.syrirel.order.modules.find.activity.CalculationActivity
import com.syrirel.order.modules.find.activity.FindConstellationActivity
import com.syrirel.order.modules.find.activity.FindFontActivity
import com.syrirel.order.modules.find.activity.FindGarbageActivity
import com.syrirel.order.modules.find.activity.FindHuangLiActivity
import com.syrirel.order.modules.find.activity.FindIdiomActivity
import com.syrirel.order.modules.find.activity.FindOilActivity
import com.syrirel.order.modules.find.activity.FindRateActivity
import com.syrirel.order.modules.find.activity.FindTodayActivity
import com.syrirel.order.modules.find.adapter.FindServiceAdapter
import kotlinx.android.synthetic.main.fragment_find.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class FindFragment : BaseFragment() {
    /**
     * Assigned in initView, so reading it before the view is set up throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: FindServiceAdapter

    companion object {
        /**
         * Attaches an empty arguments Bundle, so the fragment reads no launch parameters.
         */
        fun startFragment(): BaseFragment {
            val args = Bundle()
            val fragment = FindFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        /* 设置沉浸式 */
        BarUtils.setStatusBarLightMode(_mActivity, true)
        // All four ARGB components are 0, which makes the fake status bar fully transparent.
        BarUtils.setStatusBarColor(fakeStatusBar, Color.argb(0, 0, 0, 0))
        qmuiTopbar.setBackgroundColor(ContextCompat.getColor(thisContext, R.color.white))
        qmuiTopbar.title = "发现"
        tvServiceTitle.setLeftTextIsBold(true)
        recycleService.layoutManager = GridLayoutManager(thisContext, 4)
        mAdapter = FindServiceAdapter(AppDataUtils.getFindServiceList())
        recycleService.adapter = mAdapter
        // Dispatch matches serviceStr exactly against the literal labels. A label with no matching
        // branch opens nothing, because the when has no else branch.
        mAdapter.setOnItemClickListener { adapter, _, i ->
            val findServiceData = adapter.data[i] as FindServiceData
            when (findServiceData.serviceStr) {
                "火星字体转换" -> FindFontActivity.startActivity(thisContext)
                "星座运势查询" -> FindConstellationActivity.startActivity(thisContext)
                "垃圾分类" -> FindGarbageActivity.startActivity(thisContext)
                "成语字典" -> FindIdiomActivity.startActivity(thisContext)
                "油价查询" -> FindOilActivity.startActivity(thisContext)
                "汇率计算" -> FindRateActivity.startActivity(thisContext)
                "历史上的今天" -> FindTodayActivity.startActivity(thisContext)
                "老黄历查询" -> FindHuangLiActivity.startActivity(thisContext)
            }
        }
        // Passes 0, while the tvLoan handler passes 1.
        tvExpress.onClick {
            CalculationActivity.startActivity(thisContext, 0)
        }
        tvLoan.onClick {
            CalculationActivity.startActivity(thisContext, 1)
        }
    }

    override fun getContentViewId() = R.layout.fragment_find
}
