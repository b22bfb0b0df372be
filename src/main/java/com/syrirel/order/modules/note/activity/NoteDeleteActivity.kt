/*
 * Lets the user pick notes and delete them in one request. Paging runs through the refresh layout:
 * onRefresh sets page back to 1, onLoadMore asks for the current page, and getNoteList replaces or
 * appends rows, turns load-more on or off, and then moves page forward. The selection is each
 * NoteDetailData's checked flag, flipped by toggle. The delete button gathers the checked ids and,
 * after the confirm dialog, passes them joined by commas to the presenter. On success the list
 * reloads from page 1 and UPDATENOTE goes out through EventBus.
 */
package com.syrirel.order.modules.note.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.syrirel.order.R
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.NoteDetailData
import com.syrirel.order.common.data.NoteListData
import com.syrirel.order.common.utils.DialogUtils
import com.syrirel.order.common.utils.Utils
import com.syrirel.order.modules.note.adapter.NoteDeleteAdapter
import com.syrirel.order.modules.note.presenter.NoteDeletePresenter
import com.syrirel.order.modules.note.view.NoteDeleteView
import kotlinx.android.synthetic.main.note_delete_activity.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Notes listed page by page, each row with a select mark; tapping a row toggles it. The delete
 * button asks first, then deletes the selected notes, reloads the list and posts UPDATENOTE.
 */
@CreatePresenter(presenter = [NoteDeletePresenter::class])
class NoteDeleteActivity : BaseTitleMvpActivity<NoteDeletePresenter>(), NoteDeleteView, OnRefreshLoadMoreListener {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, NoteDeleteActivity::class.java))
        }
    }

    private lateinit var mAdapter: NoteDeleteAdapter

    /**
     * Number of the next page to request; starts at 1.
     */
    private var page = 1

    override fun bindLayout(): Int = R.layout.note_delete_activity

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleView.setTitle("删除便签")

        mAdapter = NoteDeleteAdapter(arrayListOf())
        recycleView.layoutManager = LinearLayoutManager(thisContext)
        recycleView.adapter = mAdapter
        // A tap on the row and a tap on any of its child views both toggle, so the selection
        // changes wherever the row is touched.
        mAdapter.setOnItemClickListener { _, _, position ->
            toggle(position)
        }
        mAdapter.setOnItemChildClickListener { _, _, position ->
            toggle(position)
        }

        btnDelete.onClick {
            // The checked rows' ids in list order; checked notes with ids 4, 7 and 9 are sent to
            // deleteNote as "4,7,9".
            val ids = mAdapter.data.filter { it.checked }.map { it.noteId }
            if (ids.isEmpty()) {
                Toast.makeText(this@NoteDeleteActivity, "请选择要删除的便签", Toast.LENGTH_SHORT).show()
            } else {
                DialogUtils.getDeleteDialog(supportFragmentManager) {
                    presenter.deleteNote(ids.joinToString(","))
                }
            }
        }

        // The listener must be set before autoRefresh, which calls onRefresh to load page 1.
        layRefresh.setOnRefreshLoadMoreListener(this)
        layRefresh.autoRefresh()
    }

    private fun toggle(position: Int) {
        // The flag is kept on the data object, so it survives rebinding while scrolling;
        // notifyItemChanged redraws only this row.
        val item: NoteDetailData = mAdapter.data[position]
        item.checked = !item.checked
        mAdapter.notifyItemChanged(position)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Load-more stays off until the first page arrives.
        layRefresh?.setNoMoreData(true)
        presenter.getNoteList(page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page already names the next page, because getNoteList moves it forward after each reply.
        presenter.getNoteList(page)
    }

    override fun getNoteList(data: NoteListData) {
        // layRefresh is null once the layout is gone; the reply is then dropped and page is left
        // unchanged.
        if (layRefresh == null) return
        Utils.finishRefreshLoadMore(layRefresh, page)
        // Same page check as the notes tab: only a reply whose num equals pagenow is taken.
        if (data.pageInfo.num == data.pageInfo.pagenow.toString()) {
            if (page == 1) {
                mAdapter.setNewData(data.noteInfo)
            } else {
                data.noteInfo?.let { mAdapter.addData(it) }
            }
            layRefresh.setNoMoreData(false)
        } else {
            layRefresh.setNoMoreData(true)
        }
        // page moves forward even when the reply fails the check: after page 1 is taken, page
        // becomes 2 and the next onLoadMore asks for 2.
        page++
    }

    override fun deteleSuccess(data: String) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show()
        // Reloading from page 1 removes the deleted rows and replaces all the pages loaded so far
        // with the first one.
        onRefresh(layRefresh)
        EventBus.getDefault().post(BaseEvent(EventCode.UPDATENOTE, 0))
    }

    override fun showError(error: String) {
        super.showError(error)
        // This stops the spinner without moving page forward, so the next load-more asks for the
        // same page again.
        Utils.finishRefreshLoadMore(layRefresh, page)
    }
}
