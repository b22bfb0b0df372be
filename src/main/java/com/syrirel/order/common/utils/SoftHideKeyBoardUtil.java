package com.syrirel.order.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps an activity's content above the soft keyboard when the window does not resize by itself
 * (for example with a translucent status bar): the content view's height follows the visible
 * window area whenever that changes.
 */
public class SoftHideKeyBoardUtil {

    private final View contentChild;
    private final FrameLayout.LayoutParams layoutParams;
    private int previousUsableHeight;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        int usableHeight = computeUsableHeight();
        if (usableHeight == previousUsableHeight) {
            return;
        }
        int fullHeight = contentChild.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeight;
        if (keyboardHeight > fullHeight / 4) {
            // Keyboard shown: the content ends where the keyboard starts.
            layoutParams.height = usableHeight;
        } else {
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        contentChild.requestLayout();
        previousUsableHeight = usableHeight;
    }

    private int computeUsableHeight() {
        Rect visible = new Rect();
        contentChild.getWindowVisibleDisplayFrame(visible);
        // With a translucent status bar the content starts at the top of the screen, so the
        // usable height runs down to the bottom of the visible frame.
        return visible.bottom;
    }
}
