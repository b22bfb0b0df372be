// Stand-in for blankj utilcode's RegexUtils (not served for the Support Library).
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {
    /** 11 digits: 1, a mainland network prefix digit pair in use, then 8 digits */
    private static final Pattern MOBILE_EXACT =
            Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
