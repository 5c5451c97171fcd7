// Stand-in for com.umeng.socialize.media.UMImage (the UMeng share/sign-in SDK), which no reachable registry serves.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * An image to share: a URL or a file.
 */
public class UMImage {
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;
    private final String mImage;

    public UMImage(Context context, String url) {
        mImage = url;
    }

    public UMImage(Context context, File file) {
        mImage = file.getAbsolutePath();
    }

    @Override
    public String toString() {
        return "UMImage " + mImage;
    }
}
