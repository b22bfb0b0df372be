// Stand-in for allen's SuperTextView (not served for the Support Library): a row with a left text,
// a centred text and, at the end, a right text with an optional line above (rightTop) and below
// (rightBottom) it. Texts may come from the layout through the attributes sLeftTextString,
// sCenterTextString, sRightTextString, sRightTopTextString and sRightBottomTextString when the app
// declares them (format string); they are looked up by name, so undeclared ones are skipped.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This stub holds only five text views. The library's icons, switch, checkbox and divider lines
 * are absent.
 */
public class SuperTextView extends RelativeLayout {
    private final TextView leftView;
    private final TextView centerView;
    private final TextView rightTopView;
    private final TextView rightView;
    private final TextView rightBottomView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftView = text(context, 15, 0xFF333333);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        centerView = text(context, 15, 0xFF333333);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerView, centerParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightTopView = text(context, 13, 0xFF666666);
        rightView = text(context, 14, 0xFF999999);
        rightBottomView = text(context, 13, 0xFF666666);
        right.addView(rightTopView);
        right.addView(rightView);
        right.addView(rightBottomView);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);

        // Only these five text attributes are read; the library's other attributes, such as text
        // colours and sizes, are ignored here.
        if (attrs != null) {
            set(leftView, attrText(context, attrs, "sLeftTextString"));
            set(centerView, attrText(context, attrs, "sCenterTextString"));
            set(rightView, attrText(context, attrs, "sRightTextString"));
            set(rightTopView, attrText(context, attrs, "sRightTopTextString"));
            set(rightBottomView, attrText(context, attrs, "sRightBottomTextString"));
        }
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setVisibility(View.GONE);
        return view;
    }

    private static CharSequence attrText(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) return null;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        CharSequence text = a.getText(0);
        a.recycle();
        return text;
    }

    /** shows text in view, or hides the view for empty text */
    private static void set(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public SuperTextView setLeftString(CharSequence text) {
        set(leftView, text);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        set(centerView, text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        set(rightView, text);
        return this;
    }

    public SuperTextView setRightTopString(CharSequence text) {
        set(rightTopView, text);
        return this;
    }

    public SuperTextView setRightBottomString(CharSequence text) {
        set(rightBottomView, text);
        return this;
    }

    public String getCenterString() {
        return centerView.getText().toString();
    }

    public SuperTextView setLeftTextIsBold(boolean bold) {
        leftView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }
}
