/*
 * Activity base that wraps each subclass layout inside a shared title-bar layout and styles the
 * status bar. setBaseView is final, so subclasses only supply bindLayout.
 */
package com.syrirel.order.common.base

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.blankj.utilcode.util.BarUtils
import com.qmuiteam.qmui.widget.QMUITopBar
import com.syrirel.order.R
import org.jetbrains.anko.sdk27.coroutines.onClick

abstract class BaseTitleActivity : BaseActivity() {

    final override fun setBaseView() {
        setContentView(LayoutInflater.from(this).inflate(R.layout.base_title_activity, null))
        // The subclass layout takes its layout params from the container but is attached by
        // addView rather than by the inflater.
        findViewById<FrameLayout>(R.id.activityContainer).addView(
            LayoutInflater.from(this)
                .inflate(bindLayout(), findViewById<FrameLayout>(R.id.activityContainer), false)
        )
        BarUtils.setStatusBarColor(
            this, ContextCompat.getColor(this.getThisContext(),
                R.color.themeColor
            )
        )
        // The top bar is pushed down by the status bar height so that it is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<QMUITopBar>(R.id.titleView))
        // Light mode gives dark status bar icons against the theme colour.
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<QMUITopBar>(R.id.titleView).setBackgroundDividerEnabled(false)
        // The back button calls onBackPressedSupport rather than finishing the activity directly.
        findViewById<QMUITopBar>(R.id.titleView).addLeftBackImageButton().onClick {
            onBackPressedSupport()
        }
    }
}
