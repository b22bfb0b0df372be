/*
 * Draws a divider of size pixels under each RecyclerView row except the last adapter item.
 * getItemOffsets reserves that gap below the row at layout time and onDraw paints a filled
 * rectangle into the same gap, and both use isLast so the final item gets neither. The Builder
 * sets color, thickness and side margins once, and nothing changes after construction.
 */
package com.syrirel.order.common.widget.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin horizontal line under every row except the last, inset by a left and right margin.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the item at itemCount - 1 loses the gap; a view with NO_POSITION, such as one being
        // removed, still gets it.
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's inner width minus both margins: in a 1080 px list with no
        // padding and margins of 30 and 30, it runs from x 30 to x 1050.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, and adding translationY makes
            // it move with the row while item animations shift it.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position counts as not last, so a row that is being removed still
        // draws its line.
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }

    public static class Builder {
        private int color = DEFAULT_COLOR;
        private int size;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            // Half a dp thick, at least one pixel.
            size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        }

        /** Insets the line by leftMargin and rightMargin pixels. */
        public Builder margin(int leftMargin, int rightMargin) {
            marginLeft = leftMargin;
            marginRight = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
