package com.syrirel.order.common.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.widget.ImageView
import com.bumptech.glide.Glide

class GlideUtils {
    companion object {

        /**
         * Loads the image at url into imageView; a null or empty url clears the view.
         */
        fun loadImage(context: Context, url: String?, imageView: ImageView) {
            if (url.isNullOrEmpty()) {
                Glide.with(context).clear(imageView)
                imageView.setImageDrawable(null)
                return
            }
            Glide.with(context).load(url).into(imageView)
        }

        /**
         * Returns text with span set over the first occurrence of linkText (a click span such as
         * QMUITouchableSpan). Text without linkText comes back with no span.
         */
        fun setAgreement(text: String, linkText: String, span: Any): SpannableString {
            val spannable = SpannableString(text)
            val start = text.indexOf(linkText)
            if (start >= 0 && linkText.isNotEmpty()) {
                spannable.setSpan(span, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }
    }
}
