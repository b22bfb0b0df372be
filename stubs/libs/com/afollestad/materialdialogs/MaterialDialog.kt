// Stand-in for material-dialogs 2.x's MaterialDialog (not served for the Support Library): a Dialog
// with a title line and a list (filled by the listItems extension); show {} configures, then shows.
package com.afollestad.materialdialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

/**
 * Unlike the library's dialog, this stub has no message, buttons or input, and title() takes only
 * text, not a string resource.
 */
class MaterialDialog(val windowContext: Context) : Dialog(windowContext) {
    internal val titleView: TextView
    internal val listView: ListView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = (24 * windowContext.resources.displayMetrics.density).toInt()
        val root = LinearLayout(windowContext)
        root.orientation = LinearLayout.VERTICAL
        titleView = TextView(windowContext).apply {
            setPadding(padding, padding, padding, padding / 2)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setTypeface(Typeface.DEFAULT_BOLD)
            visibility = View.GONE
        }
        listView = ListView(windowContext).apply { visibility = View.GONE }
        root.addView(titleView)
        root.addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
    }

    fun title(text: CharSequence? = null): MaterialDialog {
        titleView.text = text
        titleView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun show(func: MaterialDialog.() -> Unit): MaterialDialog {
        this.func()
        show()
        return this
    }
}
