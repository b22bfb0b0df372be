// Stand-in for blankj utilcode's SpanUtils (not served for the Support Library): builds styled text
// piece by piece for a TextView; setForegroundColor colours the piece appended last, create() puts
// the text into the TextView.
package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public final class SpanUtils {
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence piece;
    private Integer foregroundColor;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        flush();
        piece = text == null ? "" : text;
        return this;
    }

    public SpanUtils appendLine(CharSequence text) {
        flush();
        piece = (text == null ? "" : text) + "\n";
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public SpannableStringBuilder create() {
        flush();
        if (textView != null) textView.setText(builder);
        return builder;
    }

    private void flush() {
        if (piece == null) return;
        int start = builder.length();
        builder.append(piece);
        if (foregroundColor != null) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        piece = null;
        foregroundColor = null;
    }
}
