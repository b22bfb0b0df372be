package com.syrirel.order.common.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet

/**
 * One line of tip text that scrolls sideways without end once started.
 */
class MarqueeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /**
     * Shows the text and starts scrolling it; null shows nothing.
     */
    fun startWithText(text: String?) {
        setText(text ?: "")
        // A selected single-line TextView runs its marquee without needing focus.
        isSelected = true
    }
}
