/*
 * Shows a paged list of notifications in a pull-to-refresh list, and on opening clears the stored
 * notification flag and posts an event about it. The refresh layout drives paging: a refresh
 * resets the page to 1, a load-more keeps the current page, and both ask the presenter for that
 * page. The presenter answers through getNoticeList, which replaces or appends rows and advances
 * the page counter.
 */
package com.syrirel.order.modules.loan.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.syrirel.order.R
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.NoticeData
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.common.utils.Utils
import com.syrirel.order.modules.loan.adapter.NoticeListAdapter
import com.syrirel.order.modules.loan.presenter.NoticePersenter
import com.syrirel.order.modules.loan.view.NoticeView
import kotlinx.android.synthetic.main.base_refresh_activity.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

@CreatePresenter(presenter = arrayOf(NoticePersenter::class))
class NoticeActivity : BaseTitleMvpActivity<NoticePersenter>(), NoticeView, OnRefreshLoadMoreListener {

    internal var mAdapter: NoticeListAdapter? = null
    /**
     * Page to request next; it starts at 1 and goes up after each response, so it always names the
     * page after the last one handled.
     */
    private var page = 1
    override fun bindLayout(): Int {
        return R.layout.base_refresh_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        titleView.title = "消息通知"

        // 清除通知标记并广播
        PreDataUtils.setNotication(false)
        EventBus.getDefault().post(BaseEvent(EventCode.NOTFICION, false))
        layRefresh.setBackgroundColor(ContextCompat.getColor(thisContext, R.color.f0))
        val data: MutableList<NoticeData.NotificationInfoBean> = ArrayList()
        mAdapter = NoticeListAdapter(data)
        recycleView.layoutManager = LinearLayoutManager(thisContext)
        layRefresh.setOnRefreshLoadMoreListener(this)
        // autoRefresh fires onRefresh, which sends the first request.
        layRefresh.autoRefresh()
        recycleView.adapter = mAdapter

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.getNoticeList(page.toString())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Loading more is turned off before the request, and getNoticeList turns it back on only
        // when the response passes its page check.
        layRefresh?.setNoMoreData(true)
        presenter.getNoticeList(page.toString())
    }

    override fun getNoticeList(data: NoticeData) {
        if (layRefresh == null || mAdapter == null) return
        Utils.finishRefreshLoadMore(layRefresh, page)
        // Rows are used only when pageInfo.num equals pagenow as text; for example, num "3" with
        // pagenow 3 passes, and any mismatch drops the rows and stops loading.
        if (data.pageInfo!!.num == data.pageInfo!!.pagenow.toString()) {
            if (page == 1) {
                mAdapter?.setNewData(data.notificationInfo)
            } else {
                mAdapter?.addData(data.notificationInfo!!)
            }
            layRefresh.setNoMoreData(false)
        } else {
            layRefresh.setNoMoreData(true)
        }
        // The page advances in both branches, so after a refresh of page 1 the next load-more asks
        // for page 2.
        page++
    }

    override fun showError(error: String) {
        super.showError(error)
        // The page is left unchanged here, so the next load-more asks for the same page again.
        Utils.finishRefreshLoadMore(layRefresh, page)
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, NoticeActivity::class.java))
        }
    }
}
