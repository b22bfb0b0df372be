/*
 * Shows one group's order tags in a four-column grid. Tapping a tag button marks it as the only
 * selected tag, opens AddOrderActivity with it, and finishes the host activity with the pop
 * animation. startFragment passes the group through the arguments bundle.
 */
package com.syrirel.order.modules.order.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.syrirel.order.R
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.data.OrderTagData
import com.syrirel.order.common.utils.AppDataUtils
import com.syrirel.order.modules.order.activity.AddOrderActivity
import com.syrirel.order.modules.order.adapter.OrderTagAdpter

import kotlinx.android.synthetic.main.fragment_order_tag.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class OrderTagFragment : BaseFragment() {
    lateinit var mAdapter: OrderTagAdpter
    /**
     * Tag group passed to AppDataUtils.getOrderTags; it stays 1 when no argument was given.
     */
    private var tag = 1

    companion object {
        fun startFragment(tag: Int): BaseFragment {
            return OrderTagFragment().apply {
                arguments = Bundle().also { it.putInt("tag", tag) }
            }
        }
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // A bundle without the "tag" key yields 1, matching the field's default.
        tag = extras!!.getInt("tag", 1);
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_order_tag
    }

    override fun initView() {
        tvClose.onClick {
            onBack()
        }
        mAdapter = OrderTagAdpter(AppDataUtils.getOrderTags(tag))
        recyclerView.layoutManager = GridLayoutManager(getThisContext(), 4)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view!!.id == R.id.btnTag) {
                val data = adapter!!.data as List<OrderTagData>
                // Clearing every flag first keeps exactly one tag selected; for example, tapping
                // position 2 leaves only data[2].select true.
                for (temp in data) {
                    temp.select = false
                }
                data[position].select = true
                mAdapter.notifyDataSetChanged()
                AddOrderActivity.startActivity(getThisContext(), data[position])
                onBack()
            }
        }
    }

    /**
     * Shared by the close button and tag taps.
     */
    fun onBack(){
        _mActivity.finish()
        _mActivity.overridePendingTransition(R.anim.v_fragment_pop_enter, R.anim.v_fragment_pop_exit);
    }


}
