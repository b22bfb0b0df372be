/*
 * Shows every OkDownload task in a divided vertical list driven by a DownloadAdapter. initView
 * gets the shared OkDownload instance, loads the adapter's data, attaches it to the list and
 * registers this activity as an all-tasks-ended listener. onDestroy removes that listener and
 * unregisters the adapter, and onResume refreshes the rows each time the screen comes back.
 */
package com.syrirel.order.modules.loan.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.lzy.okserver.OkDownload
import com.lzy.okserver.task.XExecutor
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseTitleActivity
import com.syrirel.order.common.widget.recycle.HorizontalDividerItemDecoration
import com.syrirel.order.modules.loan.adapter.DownloadAdapter

import kotlinx.android.synthetic.main.activity_all_download.*

class AllDownloadActivity : BaseTitleActivity(), XExecutor.OnAllTaskEndListener {

    // Set in initView and read with !! in onDestroy, so onDestroy relies on initView having run
    // first.
    private var okDownload: OkDownload? = null
    internal var mAdapter: DownloadAdapter? = null

    override fun bindLayout(): Int {
        return R.layout.activity_all_download
    }

    override fun initView(savedInstanceState: Bundle?) {
        titleView.setTitle("下载列表")
        okDownload = OkDownload.getInstance()

        mAdapter = DownloadAdapter(thisContext)
        // Data is loaded before the adapter is attached, so the list has rows on its first layout.
        mAdapter!!.updateData()

        recycleView.layoutManager = LinearLayoutManager(thisContext)
        recycleView.addItemDecoration(HorizontalDividerItemDecoration.Builder(thisContext).build())
        recycleView.adapter = mAdapter
        // Paired with the removal in onDestroy, so the shared OkDownload instance does not keep
        // this activity as a listener after it is destroyed.
        okDownload!!.addOnAllTaskEndListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        okDownload!!.removeOnAllTaskEndListener(this)
        // Undoes the adapter's own registrations once the screen is gone.
        mAdapter!!.unRegister()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every visible row whenever the screen returns to the foreground.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onAllTaskEnd() {
    }

    companion object {
        fun startActivity(context:Context){
            context.startActivity(Intent(context,AllDownloadActivity::class.java))
        }
    }
}
