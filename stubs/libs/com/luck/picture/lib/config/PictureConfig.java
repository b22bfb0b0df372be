// Stand-in for PictureSelector 2.x's PictureConfig (not served for the Support Library).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
