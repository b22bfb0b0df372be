package com.syrirel.order.common.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseDialogFragment
import com.syrirel.order.modules.login.activity.AgreementActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The user agreement prompt. It cannot be dismissed by back or by touching outside: accepting
 * closes it and calls onSureBtn; declining calls onCancelBtn and leaves it showing, so whatever
 * the caller opens over it decides what happens next. The agreement name in the text opens
 * AgreementActivity.
 */
@SuppressLint("ValidFragment")
class AgreementDialog(
        private val mContext: Context,
        private val onCancelBtn: (dialog: Dialog) -> Unit,
        private val onSureBtn: (dialog: Dialog) -> Unit
) : BaseDialogFragment() {

    companion object {
        private const val LINK_TEXT = "《用户协议和隐私协议》"

        fun startFragment(context: Context, onCancelBtn: (dialog: Dialog) -> Unit, onSureBtn: (dialog: Dialog) -> Unit): BaseDialogFragment {
            val fragment = AgreementDialog(context, onCancelBtn, onSureBtn)
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Used by the fragment manager to restore the dialog; BaseDialogFragment closes it then.
     */
    constructor() : this(Utils.getApp(), {}, {})

    override fun getContentViewId(): Int {
        return R.layout.agreement_dialog_layout
    }

    override fun initView() {
        isCancelable = false

        val tvContent = rootView!!.findViewById<TextView>(R.id.tvContent)
        val tvCancel = rootView!!.findViewById<TextView>(R.id.tvCancel)
        val tvSure = rootView!!.findViewById<TextView>(R.id.tvSure)

        val content = mContext.getString(R.string.agreement_dialog_content)
        val spannable = SpannableString(content)
        val start = content.indexOf(LINK_TEXT)
        if (start >= 0) {
            val linkColor = ContextCompat.getColor(mContext, R.color.themeColor)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AgreementActivity.startActivity(mContext)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor
                    ds.isUnderlineText = false
                }
            }, start, start + LINK_TEXT.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvContent.text = spannable
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        tvCancel.onClick {
            onCancelBtn(dialog)
        }
        tvSure.onClick {
            dialog.dismiss()
            onSureBtn(dialog)
        }
    }
}
