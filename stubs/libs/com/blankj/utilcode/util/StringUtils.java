// Stand-in for blankj utilcode's StringUtils (not served for the Support Library).
package com.blankj.utilcode.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** true for null or zero-length text (whitespace counts as text) */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
