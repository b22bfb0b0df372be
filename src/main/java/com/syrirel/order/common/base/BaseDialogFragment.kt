/*
 * Base dialog fragment in which subclasses supply a layout id and an initView hook. onCreateView
 * passes any arguments to getBundleExtras, inflates the layout into rootView and then calls
 * initView. onStart sizes the window, and onDismiss forwards to the optional listener.
 */
package com.syrirel.order.common.base

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseDialogFragment : DialogFragment() {

    var rootView: View? = null

    protected abstract fun getContentViewId(): Int

    protected abstract fun initView()

    interface OnDismissListener {
        fun dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog that the fragment manager restores (rotation, process death) is made with the
        // no-argument constructor and has lost its callbacks, so it closes at once.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.window.setBackgroundDrawable(ColorDrawable(0))
        if (arguments != null) {
            // Extras are read before inflation, so values stored by getBundleExtras are already
            // set when initView runs.
            getBundleExtras(arguments!!)
        }
        // rootView is assigned before initView so that initView can reach the inflated views
        // through it.
        rootView = inflater.inflate(getContentViewId(), container, false)
        initView()
        return rootView
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // The listener is called after the framework's own dismiss handling; with no listener set,
        // dismissing does nothing extra.
        if (listener != null) {
            listener!!.dismiss()
        }
    }

    open var listener: OnDismissListener? = null

    fun setOnDismissListener(listener: OnDismissListener) {
        this.listener = listener
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            val metrics = DisplayMetrics()
            // Example: on a 1080-pixel-wide screen the width below is 810 pixels, and the height
            // follows the content.
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Dialog takes three quarters of the screen width
            window.setLayout((metrics.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Does nothing by default; subclasses override it to read their arguments.
     */
    open fun getBundleExtras(extras: Bundle?) {}
}
