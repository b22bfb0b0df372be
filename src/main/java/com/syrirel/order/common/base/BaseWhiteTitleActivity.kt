/*
 * Builds a shared screen frame: it inflates a title-bar shell, places the subclass layout from
 * bindLayout() inside its container, and styles a white status bar and title bar with a back
 * button that calls onBackPressedSupport().
 */
package com.syrirel.order.common.base

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import com.blankj.utilcode.util.BarUtils
import com.syrirel.order.R
import kotlinx.android.synthetic.main.base_title_activity.*
import org.jetbrains.anko.sdk27.coroutines.onClick

abstract class BaseWhiteTitleActivity : BaseActivity() {

    final override fun setBaseView() {
        setContentView(LayoutInflater.from(this).inflate(R.layout.base_title_activity, null))
        val view =
            LayoutInflater.from(this)
                .inflate(bindLayout(), activityContainer, false)
        activityContainer.addView(view)
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(thisContext, R.color.white))
        // Pushes the title bar down by the status bar height so that it is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(titleView)
        // Light mode gives dark status bar icons, which stay visible on the white bar.
        BarUtils.setStatusBarLightMode(this, true)

        titleView.run {
            titleView.setTitleGravity(Gravity.CENTER)
            titleView.setBackgroundDividerEnabled(true)
            titleView.setBackgroundColor(ContextCompat.getColor(thisContext, R.color.white))
            addLeftBackImageButton().apply {
                onClick { onBackPressedSupport() }
            }
        }
    }

}
