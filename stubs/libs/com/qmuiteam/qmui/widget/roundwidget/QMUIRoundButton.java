// Stand-in for QMUI's QMUIRoundButton (not served for the Support Library): a Button whose background is
// a rounded rectangle (corner radius half its height). A colour given as android:background becomes the
// rounded fill; with any other background it draws a rounded 1dp outline in its text colour.
// Reads no XML attributes of its own.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class QMUIRoundButton extends AppCompatButton {

    private final GradientDrawable round = new GradientDrawable();

    public QMUIRoundButton(Context context) {
        super(context);
        init();
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QMUIRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable given = getBackground();
        if (given instanceof ColorDrawable) {
            round.setColor(((ColorDrawable) given).getColor());
        } else {
            round.setColor(Color.TRANSPARENT);
            round.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), getCurrentTextColor());
        }
        setBackground(round);
        setStateListAnimator(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        round.setCornerRadius(Math.min(w, h) / 2f);
    }
}
