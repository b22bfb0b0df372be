/*
 * Shows a two-button confirm dialog whose title and body text travel as fragment arguments while
 * its button callbacks are held only in constructor fields. The factory functions pack the strings
 * into a Bundle, getBundleExtras copies them into fields, and initView then binds the fields to
 * the layout's views. Each button dismisses the dialog first and then calls its callback with that
 * dialog.
 */
package com.syrirel.order.common.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseDialogFragment
import org.jetbrains.anko.sdk27.coroutines.onClick

@SuppressLint("ValidFragment")
class TipDialog (private val onCancelBtn: (dialog: Dialog) -> Unit, private val onSureBtn: (dialog: Dialog) -> Unit):BaseDialogFragment(){

    companion object {
        fun startFragment(title: String, content: String, onSureBtn: (dialog: Dialog) -> Unit): BaseDialogFragment {
            // The named argument selects the single-callback secondary constructor, so Cancel gets
            // an empty lambda and only dismisses.
            val fragment = TipDialog(onSureBtn = onSureBtn)
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }

        fun startFragment(title: String, content: String, onCancelBtn: (dialog: Dialog) -> Unit, onSureBtn: (dialog: Dialog) -> Unit): BaseDialogFragment {
            val fragment = TipDialog(onCancelBtn, onSureBtn)
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var title = ""
    private var content = ""
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvSure: TextView

    @SuppressLint("ValidFragment")
    constructor(onSureBtn: (dialog: Dialog) -> Unit): this({}, onSureBtn)

    /**
     * Used by the fragment manager to restore the dialog; BaseDialogFragment closes it then.
     */
    constructor(): this({}, {})

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // Throws if no arguments were set, but both factories always set them; a missing key
        // yields an empty string.
        title = extras!!.getString("title", "")
        content = extras.getString("content", "")
    }

    /**
     * Runs after getBundleExtras, so title and content already hold the argument values here.
     */
    override fun initView() {
        tvTitle = rootView!!.findViewById(R.id.tvTitle)
        tvContent = rootView!!.findViewById(R.id.tvContent)
        tvCancel = rootView!!.findViewById(R.id.tvCancel)
        tvSure = rootView!!.findViewById(R.id.tvSure)

        tvTitle.text = title
        tvContent.text = content
        tvCancel.onClick {
            // The callback receives a dialog that is already dismissed.
            dialog.dismiss()
            onCancelBtn(dialog)
        }
        tvSure.onClick {
            dialog.dismiss()
            onSureBtn(dialog)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.base_tip_dialog_layout
    }
}
