/*
 * Shows the user's notes in a list with pull-to-refresh and paged load-more, driven by a presenter
 * that calls back into getNoteList or showError. initView wires the views once and starts an
 * automatic refresh. onRefresh and onLoadMore ask the presenter for the page held in the page
 * field, and getNoteList advances that field after each response. A top-bar menu and the add
 * button lead to the delete and edit screens, or to login when PreDataUtils reports no login, and
 * an UPDATENOTE event reruns the refresh.
 */
package com.syrirel.order.modules.note.fragment

import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.syrirel.order.R
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.base.BaseMvpFragment
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.NoteDetailData
import com.syrirel.order.common.data.NoteListData
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.common.utils.Utils
import com.syrirel.order.modules.login.activity.LoginActivity
import com.syrirel.order.modules.note.activity.EditNoteActivity
import com.syrirel.order.modules.note.activity.NoteDeleteActivity
import com.syrirel.order.modules.note.adapter.NoteListAdapter
import com.syrirel.order.modules.note.presenter.NoteListPresenter
import com.syrirel.order.modules.note.view.NoteListView
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [NoteListPresenter::class])
class NoteFragment : BaseMvpFragment<NoteListPresenter>(), NoteListView, OnRefreshLoadMoreListener {

    companion object {
        /**
         * Builds the fragment with an empty argument Bundle; this class reads no arguments back.
         */
        fun startFragment(): BaseFragment{
            val args = Bundle()
            val fragment = NoteFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onEventComing(event: BaseEvent<*>) {
        super.onEventComing(event)
        when(event.eventCode){
            // The refresh layout is looked up first, so an event that arrives when the view lacks
            // it does nothing instead of refreshing.
            EventCode.UPDATENOTE->if (view.findViewById<SmartRefreshLayout>(R.id.layRefresh) != null) {
                onRefresh(view.findViewById<SmartRefreshLayout>(R.id.layRefresh))
            }
        }
    }

    override fun initView() {
        //设置状态栏颜色
        BarUtils.setStatusBarColor(view.findViewById<View>(R.id.fakeStatusBar), ContextCompat.getColor(this.thisContext, R.color.themeColor))
        view.findViewById<QMUITopBar>(R.id.qmuiTopbar).setBackgroundColor(ContextCompat.getColor(this.thisContext, R.color.themeColor))
        view.findViewById<QMUITopBar>(R.id.qmuiTopbar).setTitle("全部便签")
        //设置竖着的三点
        view.findViewById<QMUITopBar>(R.id.qmuiTopbar).addRightImageButton(R.mipmap.base_more,R.id.topbar_right_img_button).onClick {
            // The popup is built on the first tap only and reused afterwards, so the dismiss
            // listener that restores the window alpha is attached once and still runs for every
            // later showing.
            if (popupWindow == null) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.note_add_popup,null)
                popupWindow = PopupWindow(inflate, SizeUtils.dp2px(100f),ViewGroup.LayoutParams.WRAP_CONTENT )
                popupWindow!!.isFocusable=true

                // Dims the whole activity window to 0.9 alpha while the popup is open; the dismiss
                // listener below sets it back to 1.
                val attributes = _mActivity.getWindow().getAttributes()
                attributes.alpha = 0.9f
                _mActivity.getWindow().setAttributes(attributes)

                popupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        val attributes = _mActivity.getWindow().getAttributes()
                        attributes.alpha = 1f
                        _mActivity.getWindow().setAttributes(attributes)
                    }
                })
                // The popup is anchored under the top bar and shifted 280dp right and 5dp down;
                // its width is fixed at 100dp and its height wraps its content.
                popupWindow!!.showAsDropDown(view.findViewById<QMUITopBar>(R.id.qmuiTopbar), SizeUtils.dp2px(280f),SizeUtils.dp2px(5f))
                inflate.findViewById<TextView>(R.id.tvDelete).setOnClickListener {
                    // The popup is closed before navigating, so the dismiss listener restores the
                    // window alpha first.
                    popupWindow!!.dismiss()
                    if(PreDataUtils.IsLogin()){
                        NoteDeleteActivity.startActivity(thisContext)
                    }else{
                        LoginActivity.startActivity(thisContext)
                    }
                }
            } else {
                // Later showings must dim the window again because the last dismiss reset alpha to
                // 1.
                val attributes = _mActivity.getWindow().getAttributes()
                attributes.alpha = 0.9f
                _mActivity.getWindow().setAttributes(attributes)
                popupWindow!!.showAsDropDown(view.findViewById<QMUITopBar>(R.id.qmuiTopbar), SizeUtils.dp2px(280f),SizeUtils.dp2px(5f))

            }
        }
        view.findViewById<FloatingActionButton>(R.id.btnAdd).onClick {
            if(PreDataUtils.IsLogin()){
                // Opens the editor in add mode with an empty note id.
                EditNoteActivity.startActivity(thisContext,EditNoteActivity.AddNOTE,"")
            }else{
                LoginActivity.startActivity(thisContext)
            }

        }
        view.findViewById<SmartRefreshLayout>(R.id.layRefresh).setOnRefreshLoadMoreListener(this)
        // autoRefresh runs onRefresh through the listener set on the line above, so page 1 loads
        // as soon as the view is set up; swapping these two calls would lose that first load.
        view.findViewById<SmartRefreshLayout>(R.id.layRefresh).autoRefresh()

        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(thisContext)
        mAdapter = NoteListAdapter(arrayListOf())
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The adapter shows this layout while its data list is empty, for example when no login is
        // present and nothing has loaded.
        mAdapter.setEmptyView(LayoutInflater.from(thisContext).inflate(R.layout.note_recycle_empty,null))
        // A tap on a row or on one of its child views opens the editor in edit mode with that
        // row's noteId as text.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var itemData = adapter.data[position] as NoteDetailData
            EditNoteActivity.startActivity(thisContext,EditNoteActivity.EDITNOTE, itemData.noteId.toString())
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var itemData = adapter.data[position] as NoteDetailData
            EditNoteActivity.startActivity(thisContext,EditNoteActivity.EDITNOTE, itemData.noteId.toString())
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_note
    }

    /**
     * Created in initView; getNoteList replaces or appends its data.
     */
    lateinit var mAdapter:NoteListAdapter
    /**
     * Built lazily by the top-bar button and kept for reuse.
     */
    var popupWindow:PopupWindow?=null
    override fun showError(error: String) {
        super.showError(error)
        // Ends the running refresh or load-more so its animation stops when a request fails.
        Utils.finishRefreshLoadMore(view.findViewById(R.id.layRefresh), page)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // Requests the page number already advanced by the previous getNoteList call, so after
        // page 1 has loaded this asks for page 2.
        presenter.getNoteList(page)
    }

    /**
     * Next page to request; reset to 1 on refresh and increased by one after each response.
     */
    private var page =1
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        page = 1

        if(PreDataUtils.IsLogin()) {
            // Load-more stays off until the response shows whether the list can take more pages.
            view.findViewById<SmartRefreshLayout>(R.id.layRefresh)?.setNoMoreData(true)
            presenter.getNoteList(page)
        }else{
            // Without login no request is sent; only the refresh animation is finished, and the
            // list keeps its current data.
            Utils.finishRefreshLoadMore(view.findViewById(R.id.layRefresh), page)
        }
    }


    override fun getNoteList(noteListData: NoteListData) {
        // Returns early when the refresh layout is no longer found in the view.
        if(view.findViewById<SmartRefreshLayout>(R.id.layRefresh) == null){
            return
        }
        if (mAdapter != null) {

            Utils.finishRefreshLoadMore(view.findViewById(R.id.layRefresh), page)
            // Rows are used only when pageInfo.num equals pagenow as text; otherwise load-more is
            // switched off and the rows of this response are not added. Example: with page 1, num
            // "1" and pagenow 1, the list is replaced, load-more is re-enabled and page becomes 2.
            if (noteListData.pageInfo.num == noteListData.pageInfo.pagenow.toString()) {
                if (page == 1) {
                    mAdapter.setNewData(noteListData.noteInfo)
                } else {
                    noteListData.noteInfo?.let {
                        mAdapter.addData(it)
                    }
                }
                view.findViewById<SmartRefreshLayout>(R.id.layRefresh).setNoMoreData(false)//恢复上拉状态
            } else {
                view.findViewById<SmartRefreshLayout>(R.id.layRefresh).setNoMoreData(true)
            }
            // This runs in both branches, so page moves on even when the response's rows were not
            // shown.
            page++
        }

    }

}
