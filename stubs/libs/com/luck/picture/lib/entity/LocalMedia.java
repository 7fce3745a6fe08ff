// Stand-in for PictureSelector's picked-media bean (com.luck.picture.lib.entity.LocalMedia).
package com.luck.picture.lib.entity;

/**
 * Holds only the path and compressed path.
 */
public class LocalMedia {
    private String path;
    private String compressPath;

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
