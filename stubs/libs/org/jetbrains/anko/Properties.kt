// Stand-in for Anko's textColor property and matchParent / wrapContent constants (Anko is not served for
// the Support Library).
package org.jetbrains.anko

import android.view.ViewGroup
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT
