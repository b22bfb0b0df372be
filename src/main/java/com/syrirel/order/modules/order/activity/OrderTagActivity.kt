/*
 * Shows two swipeable tabs, expense and income, each holding an `OrderTagFragment` created with
 * type 1 or 2 and paired by position with `titles`. It tints the status bar with the theme colour
 * and adds a top margin to the tab row so it sits below the status bar. It opens and closes with
 * matching slide animations.
 */
package com.syrirel.order.modules.order.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseActivity
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.base.BaseTabAdapter
import com.syrirel.order.modules.order.fragment.OrderTagFragment
import kotlinx.android.synthetic.main.activity_order_tag.*

class OrderTagActivity : BaseActivity() {

    // The order must match `fragments`: index 0 is expense with type 1, and index 1 is income with
    // type 2.
    val titles = arrayOf("支出", "收入")
    val fragments = ArrayList<BaseFragment>()

    companion object {
        fun startActivity(context: Activity) {
            val intent = Intent(context, OrderTagActivity::class.java)
            context.startActivity(intent)
            // Must run right after `startActivity` to replace the default enter transition.
            context.overridePendingTransition(R.anim.v_fragment_enter, R.anim.v_fragment_exit)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(thisContext, R.color.themeColor))
        BarUtils.addMarginTopEqualStatusBarHeight(layTab)
        fragments.add(OrderTagFragment.startFragment(1))
        fragments.add(OrderTagFragment.startFragment(2))
        pager.adapter = BaseTabAdapter(supportFragmentManager, titles, fragments)
        tabLayout.setupWithViewPager(pager)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_order_tag
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        // Runs after `super` finishes the activity, so the pop animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.v_fragment_pop_enter, R.anim.v_fragment_pop_exit)
    }
}
