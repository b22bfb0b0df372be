/*
 * Runs the main screen as a bottom tab bar whose buttons switch between root fragments stacked in
 * `main_container`, with a loan tab present only when `PreDataUtils.isShowLoan()` is true.
 * `initView` fills `mFragments` and wires the buttons, and each button calls `setTabState` to show
 * one fragment and recolour every label. The "my" tab needs a login, so it sends logged-out users
 * back to the first tab and opens `LoginActivity`. Login and logout events also reset to the first
 * tab. Back sends the app to the home screen instead of closing this activity.
 */
package com.syrirel.order.modules.order.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.syrirel.order.R
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseActivity
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.modules.find.fragment.FindFragment
import com.syrirel.order.modules.loan.fragment.LoanHomeFragment
import com.syrirel.order.modules.login.activity.LoginActivity
import com.syrirel.order.modules.note.fragment.NoteFragment
import com.syrirel.order.modules.order.fragment.OrderHomeFragment
import com.syrirel.order.modules.order.fragment.OrderMyFragment
import kotlinx.android.synthetic.main.activity_order_main.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class OrderMainActivity : BaseActivity() {

    /**
     * The size is fixed here, 5 with the loan tab and 4 without. `initView` reads the same flag
     * again, and the index layout it fills must match this size.
     */
    private val mFragments = arrayOfNulls<BaseFragment>(if (PreDataUtils.isShowLoan()) 5 else 4)

    override fun initView(savedInstanceState: Bundle?) {
        // A non-null result means the fragments are already in the fragment manager. They are
        // looked up again rather than loaded a second time, which would duplicate them in the
        // container.
        val mHomeFrag = findFragment(OrderHomeFragment::class.java)
        if (PreDataUtils.isShowLoan()) {
            if (mHomeFrag == null) {
                mFragments[0] = OrderHomeFragment.startFragment()
                mFragments[1] = NoteFragment.startFragment()
                mFragments[2] = FindFragment.startFragment()
                mFragments[3] = LoanHomeFragment.newInstance()
                mFragments[4] = OrderMyFragment.startFragment()
                // Position 0, the order home fragment, is the one shown first, and the other four
                // are added hidden.
                loadMultipleRootFragment(R.id.main_container, 0, mFragments[0]!!, mFragments[1]!!, mFragments[2]!!, mFragments[3]!!, mFragments[4]!!)
            } else {
                mFragments[0] = mHomeFrag
                mFragments[1] = findFragment(NoteFragment::class.java)
                mFragments[2] = findFragment(FindFragment::class.java)
                mFragments[3] = findFragment(LoanHomeFragment::class.java)
                mFragments[4] = findFragment(OrderMyFragment::class.java)
            }
            // The loan button is shown only in the five-slot layout, because index 3 is the loan
            // fragment only there.
            rbLoan.visibility = View.VISIBLE
        } else {
            if (mHomeFrag == null) {
                mFragments[0] = OrderHomeFragment.startFragment()
                mFragments[1] = NoteFragment.startFragment()
                mFragments[2] = FindFragment.startFragment()
                mFragments[3] = OrderMyFragment.startFragment()
                loadMultipleRootFragment(R.id.main_container, 0, mFragments[0]!!,
                        mFragments[1]!!, mFragments[2]!!, mFragments[3]!!)
            } else {
                mFragments[0] = mHomeFrag
                mFragments[1] = findFragment(NoteFragment::class.java)
                mFragments[2] = findFragment(FindFragment::class.java)
                mFragments[3] = findFragment(OrderMyFragment::class.java)
            }
            rbLoan.visibility = View.GONE
        }

        rbOrder.onClick {
            setTabState(0)
        }
        rbNote.onClick {
            setTabState(1)
        }
        rbFind.onClick {
            setTabState(2)
        }
        // Index 3 is `OrderMyFragment` in the four-slot layout. This handler is reachable only
        // when the loan button is visible.
        rbLoan.onClick {
            setTabState(3)
        }
        rbMy.onClick {
            if (PreDataUtils.IsLogin()) {
                rbMy.isChecked = true
                // Using the last index reaches `OrderMyFragment` in both layouts: 4 with the loan
                // tab and 3 without.
                setTabState(mFragments.size - 1)
            } else {
                // The check is moved back to the order tab before login opens, so the highlighted
                // tab matches the visible fragment.
                rbOrder.isChecked = true
                setTabState(0)
                LoginActivity.startActivity(thisContext)
            }
        }
    }

    /**
     * Shows the fragment at `position` and hides the rest. Each label is then black if its button
     * is checked and `text6` otherwise, so callers must set `isChecked` before calling.
     */
    private fun setTabState(position: Int) {
        showHideFragment(mFragments[position])
        rbOrder.setTextColor(ContextCompat.getColor(thisContext, if (rbOrder.isChecked) R.color.black else R.color.text6))
        rbNote.setTextColor(ContextCompat.getColor(thisContext, if (rbNote.isChecked) R.color.black else R.color.text6))
        rbFind.setTextColor(ContextCompat.getColor(thisContext, if (rbFind.isChecked) R.color.black else R.color.text6))
        rbLoan.setTextColor(ContextCompat.getColor(thisContext, if (rbLoan.isChecked) R.color.black else R.color.text6))
        rbMy.setTextColor(ContextCompat.getColor(thisContext, if (rbMy.isChecked) R.color.black else R.color.text6))
    }

    override fun onEventComing(event: BaseEvent<*>) {
        super.onEventComing(event)
        when (event.eventCode) {
            // Login and logout both return to the first tab, so the "my" tab is never left showing
            // stale account data.
            EventCode.LOGOUT -> {
                rbOrder.isChecked = true
                setTabState(0)
            }
            EventCode.LOGIN -> {
                rbOrder.isChecked = true
                setTabState(0)
            }
        }
    }


    /**
     * The default back handling is not called. Launching the home intent moves the app to the
     * background and keeps this activity alive.
     */
    override fun onBackPressedSupport() {
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_order_main
    }
}
