/*
 * Runs a garbage-classification lookup screen in which a flex-wrapped grid of hot tags and a
 * linear result list take turns being visible. Tapping a tag or searching the typed text both send
 * a query string to the presenter. The view callback getGarbageList then hides the tag grid and
 * shows the results. Tapping a result brings the tag grid back before opening the detail screen
 * for that item. Both adapters are lateinit fields set in initView, so getGarbageList must not run
 * before initView.
 */
package com.syrirel.order.modules.find.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.StringUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.GarbageData
import com.syrirel.order.common.utils.AppDataUtils
import com.syrirel.order.modules.find.adapter.GarbageHotAdapter
import com.syrirel.order.modules.find.adapter.GarbageSearchAdapter
import com.syrirel.order.modules.find.presenter.FindGarbagePresenter
import com.syrirel.order.modules.find.view.FindGarbageView
import kotlinx.android.synthetic.main.activity_find_garbage.*
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [FindGarbagePresenter::class])
class FindGarbageActivity : BaseWhiteTitleMvpActivity<FindGarbagePresenter>(), FindGarbageView {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleView.setTitle("垃圾分类查询")

        // The hot items are plain strings, and each one is used directly as query text when its
        // tag is tapped.
        mAdapter = GarbageHotAdapter(AppDataUtils.getGarbageFlexList())

        val layoutManager = FlexboxLayoutManager(thisContext)
        //设置主轴排列方式
        layoutManager.setFlexDirection(FlexDirection.ROW);
        //设置是否换行
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        // STRETCH makes the tags on one wrapped row share that row's height.
        layoutManager.setAlignItems(AlignItems.STRETCH);
        hotRecycle.layoutManager = layoutManager
        hotRecycle.adapter = mAdapter

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btnTag -> {
                    val str = mAdapter.data[position]
                    // A tag tap goes through the same presenter call as a typed search, so both
                    // end in getGarbageList.
                    presenter.getGaebageList(str)
                }
            }
        }

        // The list starts empty and is filled only by getGarbageList.
        searchAdapter = GarbageSearchAdapter(mutableListOf())
        searchRecycle.layoutManager = LinearLayoutManager(thisContext)
        searchRecycle.adapter = searchAdapter

        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvSuper -> {
                    // Resetting visibility before leaving means the screen shows the hot tags, not
                    // the old results, on return.
                    hotRecycle.visibility = View.VISIBLE
                    searchRecycle.visibility = View.GONE
                    GarbageDetailActivity.startActivity(thisContext, searchAdapter.data[position])
                }
            }
        }

        imgSearch.onClick {
            // This only rejects empty text; whitespace-only input is still sent as a query.
            if (StringUtils.isEmpty(edGarbage.text)) {
                Toast.makeText(this@FindGarbageActivity, "请输入要查询的内容", Toast.LENGTH_SHORT).show()
            } else {
                presenter.getGaebageList(edGarbage.text.toString())
            }
        }
    }

    lateinit var mAdapter: GarbageHotAdapter

    lateinit var searchAdapter: GarbageSearchAdapter

    override fun getGarbageList(data: List<GarbageData>) {
        hotRecycle.visibility = View.GONE
        searchRecycle.visibility = View.VISIBLE

        // Replaces the whole result list, and an empty list still switches to the blank result
        // view.
        searchAdapter.setNewData(data)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_find_garbage
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FindGarbageActivity::class.java))
        }
    }
}
