// Stand-in for material-dialogs 2.x's listItems extension (not served for the Support Library):
// shows items as the dialog's list; a tap calls selection(dialog, index, text) and closes the dialog.
package com.afollestad.materialdialogs.list

import android.view.View
import android.widget.ArrayAdapter
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.listItems(
    items: List<CharSequence>? = null,
    selection: ((dialog: MaterialDialog, index: Int, text: CharSequence) -> Unit)? = null
): MaterialDialog {
    val list = items ?: emptyList()
    listView.adapter = ArrayAdapter(windowContext, android.R.layout.simple_list_item_1, list)
    listView.visibility = View.VISIBLE
    listView.setOnItemClickListener { _, _, position, _ ->
        selection?.invoke(this, position, list[position])
        dismiss()
    }
    return this
}
