// Stand-in for QMUI's QMUITouchableSpan (not served for the Support Library): a ClickableSpan drawn in
// normal or pressed text / background colours; a click calls onSpanClick. Pressed state is set by
// QMUISpanTouchFixTextView's movement method.
package com.qmuiteam.qmui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class QMUITouchableSpan extends ClickableSpan {

    private final int normalTextColor;
    private final int pressedTextColor;
    private final int normalBackgroundColor;
    private final int pressedBackgroundColor;
    private boolean pressed;

    public QMUITouchableSpan(int normalTextColor, int pressedTextColor,
                             int normalBackgroundColor, int pressedBackgroundColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.normalBackgroundColor = normalBackgroundColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public final void onClick(View widget) {
        onSpanClick(widget);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.bgColor = pressed ? pressedBackgroundColor : normalBackgroundColor;
        ds.setUnderlineText(false);
    }
}
