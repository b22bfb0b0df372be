/*
 * Lists the zodiac signs in a three-column grid and opens the detail screen for the sign that is
 * tapped. The items come from AppDataUtils.getFindConstellationList. A tap passes that item's name
 * as the only extra to ConstellationDetailActivity, which uses it for its title, its image and
 * every request.
 */
package com.syrirel.order.modules.find.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleActivity
import com.syrirel.order.common.data.ConstellationImgData
import com.syrirel.order.common.utils.AppDataUtils
import com.syrirel.order.modules.find.adapter.ConstellationAdapter

/**
 * 运势
 * */
class FindConstellationActivity : BaseWhiteTitleActivity(){


    companion object {
        fun startActivity(context:Context){
            context.startActivity(Intent(context,FindConstellationActivity::class.java))
        }
    }

    /**
     * Assigned inside the RecyclerView setup, which must run before the click listener below is
     * attached.
     */
    lateinit var mAdapter: ConstellationAdapter


    override fun initView(savedInstanceState: Bundle?) {

        val titleView:QMUITopBar = findViewById(R.id.titleView)
        titleView.title = "星座运势"


        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Three columns per row.
            layoutManager = GridLayoutManager(thisContext, 3)
            mAdapter = ConstellationAdapter(AppDataUtils.getFindConstellationList())
            adapter = mAdapter
        }


        // The position indexes the adapter's own list, and the cast expects each entry in it to be
        // a ConstellationImgData.
        mAdapter.setOnItemClickListener { adapter, _, position ->

            val item = adapter.data[position] as ConstellationImgData

            // The name sent here is the one the detail screen shows and requests data for.
            ConstellationDetailActivity.startActivity(thisContext,item.name)

        }

    }


    override fun bindLayout(): Int = R.layout.activity_find_constellation




}
