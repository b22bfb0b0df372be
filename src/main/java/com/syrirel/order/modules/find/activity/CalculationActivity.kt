/*
 * Hosts an express tab and a home-loan tab in a ViewPager linked to a TabLayout, opening on the
 * tab given by the "state" extra. getBundleExtras reads that index, and initView builds the pages
 * before selecting it.
 */
package com.syrirel.order.modules.find.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseActivity
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.base.BaseTabAdapter
import com.syrirel.order.modules.find.fragment.ExpressFragment
import com.syrirel.order.modules.find.fragment.HomeLoanFragment
import kotlinx.android.synthetic.main.activity_calculation.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class CalculationActivity : BaseActivity() {

    companion object {
        /**
         * state is the tab index, so 0 opens the express tab and 1 opens the home-loan tab.
         */
        fun startActivity(context: Context, state: Int) {
            context.startActivity(Intent(context, CalculationActivity::class.java).putExtra("state", state))
        }
    }

    var state = 0
    val titles = arrayOf("快递", "房贷")
    val fragments: ArrayList<BaseFragment> = ArrayList()

    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        // Falls back to the first tab when the extra is missing.
        state = extras.getInt("state", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(thisContext, R.color.themeColor))
        // Pushes the tab bar below the status bar, which is recoloured to the theme colour.
        BarUtils.addMarginTopEqualStatusBarHeight(layTab)

        // Order must match titles, since both are indexed by the same position.
        fragments.add(ExpressFragment.startFragment())
        fragments.add(HomeLoanFragment.startFragment())
        pager.adapter = BaseTabAdapter(supportFragmentManager, titles, fragments)
        tabLayout.setupWithViewPager(pager)

        imgBack.onClick {
            onBackPressedSupport()
        }
        // Set after the adapter is attached so the index refers to an existing page; ViewPager
        // clamps values outside 0–1.
        pager.currentItem = state
    }

    override fun bindLayout(): Int {
        return R.layout.activity_calculation
    }
}
