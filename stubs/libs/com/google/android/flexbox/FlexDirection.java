// Stand-in for flexbox's FlexDirection (not served for the Support Library).
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
