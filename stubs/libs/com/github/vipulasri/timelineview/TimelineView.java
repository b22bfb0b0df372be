// Stand-in for vipulasri's TimelineView (not served for the Support Library): a View drawing a marker
// in its middle and a vertical line above and below it; the first row has no line above, the last
// none below, a single row neither.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    public static final int NORMAL = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLYONE = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int markerSize;
    private Drawable marker;
    private int lineType = NORMAL;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        markerSize = (int) (16 * density);
        // Line color, line width and marker size are fixed here, unlike TimelineView, which reads
        // them and the marker from its XML attributes.
        linePaint.setColor(0xFFBDBDBD);
        linePaint.setStrokeWidth(2 * density);
    }

    /** the line type of row position among totalSize rows */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return ONLYONE;
        if (position == 0) return START;
        if (position == totalSize - 1) return END;
        return NORMAL;
    }

    public void setMarker(Drawable marker, int color) {
        if (marker != null) {
            marker = DrawableCompat.wrap(marker.mutate());
            DrawableCompat.setTint(marker, color);
        }
        this.marker = marker;
        invalidate();
    }

    public void initLine(int viewType) {
        lineType = viewType;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = markerSize + getPaddingLeft() + getPaddingRight();
        int height = markerSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(markerSize, Math.min(contentWidth, contentHeight));
        int centerX = getPaddingLeft() + contentWidth / 2;
        int centerY = getPaddingTop() + contentHeight / 2;
        int top = centerY - size / 2;
        int bottom = top + size;
        if (lineType == NORMAL || lineType == END) {
            canvas.drawLine(centerX, 0, centerX, top, linePaint);
        }
        if (lineType == NORMAL || lineType == START) {
            canvas.drawLine(centerX, bottom, centerX, getHeight(), linePaint);
        }
        if (marker != null) {
            marker.setBounds(centerX - size / 2, top, centerX - size / 2 + size, bottom);
            marker.draw(canvas);
        } else {
            // Without a marker this stub draws a grey disc in the line paint, whereas TimelineView
            // falls back to its own marker drawable.
            canvas.drawCircle(centerX, centerY, size / 2f, linePaint);
        }
    }
}
