// Stand-in for PictureSelector 2.x's LocalMedia (not served for the Support Library): one picked
// image as a readable local file. No compression is done here, so compressPath is the same file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
