// Stand-in for QMUI's QMUISpanTouchFixTextView (not served for the Support Library): a TextView whose
// clickable spans respond to taps (pressed colours for QMUITouchableSpan) once setMovementMethodDefault()
// is called. Reads no XML attributes of its own.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

public class QMUISpanTouchFixTextView extends AppCompatTextView {

    public QMUISpanTouchFixTextView(Context context) {
        super(context);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovementMethodDefault() {
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(new SpanTouch());
    }

    /** Finds the clickable span under the finger; presses it on down, clicks it on up. */
    private static final class SpanTouch extends LinkMovementMethod {
        private ClickableSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                pressedSpan = spanAt(widget, buffer, event);
                setPressed(widget, true);
                return pressedSpan != null;
            }
            if (action == MotionEvent.ACTION_UP) {
                ClickableSpan span = pressedSpan;
                setPressed(widget, false);
                pressedSpan = null;
                if (span != null && span == spanAt(widget, buffer, event)) {
                    span.onClick(widget);
                    return true;
                }
                return false;
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                setPressed(widget, false);
                pressedSpan = null;
                return false;
            }
            // On a move the pressed colours stay on even after the finger leaves the span, unlike
            // QMUI, which clears the press once the finger moves off it. A click on up still needs
            // the same span under the finger.
            return pressedSpan != null;
        }

        private void setPressed(TextView widget, boolean pressed) {
            if (pressedSpan instanceof QMUITouchableSpan) {
                ((QMUITouchableSpan) pressedSpan).setPressed(pressed);
                widget.invalidate();
            }
        }

        private static ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
            Layout layout = widget.getLayout();
            if (layout == null) {
                return null;
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                return null;
            }
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
