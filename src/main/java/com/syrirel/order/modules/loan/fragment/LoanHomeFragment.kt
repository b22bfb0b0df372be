/*
 * Shows the loan home screen: a paged, pull-to-refresh list of loan items with a header, an image
 * banner and an optional scrolling tip. initView builds the adapter and calls autoRefresh, whose
 * onRefresh asks the presenter for basic info and page 1. The presenter answers through
 * getBasicInfo, getLoanList or showError. The page field is shared state: onRefresh resets it,
 * onLoadMore requests it, and each list response advances it.
 */
package com.syrirel.order.modules.loan.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbetec.environmentswitcher.EnvironmentSwitchActivity
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseMvpFragment
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.HomeBasicData
import com.syrirel.order.common.data.HomeLoanData
import com.syrirel.order.common.utils.GlideImageLoader
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.common.utils.Utils
import com.syrirel.order.common.widget.MarqueeView
import com.syrirel.order.modules.loan.activity.LoanDetailNativeActivity
import com.syrirel.order.modules.loan.adapter.LoanListAdapter
import com.syrirel.order.modules.loan.presenter.LoanHomePresenter
import com.syrirel.order.modules.loan.view.LoanHomeView
import com.youth.banner.Banner
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [LoanHomePresenter::class])
class LoanHomeFragment : BaseMvpFragment<LoanHomePresenter>(), LoanHomeView, OnRefreshLoadMoreListener {
    override fun onEventComing(event: BaseEvent<*>) {
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_loan_home
    }

    override fun initView() {
        // All four argb channels are zero, so the placeholder status bar is fully transparent.
        BarUtils.setStatusBarColor(
            view!!.findViewById<View>(R.id.fakeStatusBar),
            Color.argb(0, 0, 0, 0)
        )
        mAdapter = LoanListAdapter(arrayListOf<HomeLoanData.ListsInfoBean>())
        val recycleView = view!!.findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(context)

        mAdapter!!.setHeaderView(LayoutInflater.from(thisContext).inflate(R.layout.loan_header, null))
        view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh).setOnRefreshLoadMoreListener(this)
        // autoRefresh fires onRefresh on this listener, so the listener must be registered on the
        // line above first.
        view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh).autoRefresh()
        view!!.findViewById<RecyclerView>(R.id.recycleView).adapter = mAdapter
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter?.data!![position]
            LoanDetailNativeActivity.startActivity(thisContext, "${item.listsId}")
        }
        mAdapter!!.onItemChildClickListener=BaseQuickAdapter.OnItemChildClickListener{ adapter, view, position ->
            if (view.id == R.id.btnBorrow) {
                val item = mAdapter?.data!![position]
                LoanDetailNativeActivity.startActivity(thisContext, "${item.listsId}")
            }
        }


        val banner = view!!.findViewById<Banner>(R.id.banner)

        // Tapping the banner opens the environment switcher
        banner.onClick {
            EnvironmentSwitchActivity.launch(thisContext)
        }


    }

    /**
     * Holds the next page to request and starts at 1.
     */
    private var page = 1



    override fun getLoanList(data: HomeLoanData) {
        // The response is dropped if the refresh layout or the adapter is missing.
        if ((view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh) == null) || (mAdapter == null)) {
            return
        }

        // page still has its value from before the increment below, so the first response after a
        // refresh passes 1.
        Utils.finishRefreshLoadMore(view!!.findViewById(R.id.layRefresh), page)
        // Items are used only when pageInfo.num equals pagenow written as text, for example num
        // "3" with pagenow 3. Otherwise load-more is turned off and the items are discarded, but
        // page still advances.
        if (data.pageInfo.num == "${data.pageInfo.pagenow}") {
            // Page 1 replaces all rows. Later pages append their rows, and a null listsInfo
            // appends nothing.
            if (page == 1) {
                mAdapter?.setNewData(data.listsInfo)
            } else {
                data.listsInfo?.let {
                    mAdapter?.addData(it)
                }
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh).setNoMoreData(false)
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh).setNoMoreData(true)
        }
        page++
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {

        // The previous response already advanced page, so this requests the page after the last
        // one loaded.
        presenter.getLoanList(page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        page = 1
        if (view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh) != null)
            // Load-more stays off until a matching first-page response turns it back on.
            view!!.findViewById<SmartRefreshLayout>(R.id.layRefresh).setNoMoreData(true)
        presenter.getBasicInfo()
        presenter.getLoanList(page)
    }

    override fun showError(error: String) {
        super.showError(error)
        // Calls the same helper that a list response calls, with the current page.
        Utils.finishRefreshLoadMore(view!!.findViewById(R.id.layRefresh), page)
    }

    override fun getBasicInfo(data: HomeBasicData) {
        // The contact value is saved only when it is present.
        data.setInfo.contactB?.apply { PreDataUtils.setQQ(this) }
        view!!.findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
            .setImages(data.bannerInfo)
            .setDelayTime(5000).start()

        // A disNote of 0 shows the tip bar and scrolls note inside it. Any other value hides the
        // bar.
        if (data.setInfo.disNote == 0) {
            view!!.findViewById<RelativeLayout>(R.id.layTip).visibility = View.VISIBLE
            view!!.findViewById<MarqueeView>(R.id.tvTip).startWithText(data.setInfo.note)
        } else {
            view!!.findViewById<RelativeLayout>(R.id.layTip).visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(): LoanHomeFragment {

            val args = Bundle()

            val fragment = LoanHomeFragment()
            // The arguments Bundle is empty.
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Stays null until initView creates it.
     */
    internal var mAdapter: LoanListAdapter? = null

}
