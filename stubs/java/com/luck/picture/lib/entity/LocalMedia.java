/** Stand-in for PictureSelector 2.x (LocalMedia): one picked image, as a readable local file. */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The compressed copy's path when compression was asked (the picked file itself when it is already small), else null. */
    public String getCompressPath() {
        return compressPath;
    }
}
