// Stand-in for the Umeng social SDK, which no registry serves: a share thumbnail given by address
// or as a bitmap.
package com.umeng.socialize.media;

import android.graphics.Bitmap;

public class UMImage {
    private final String url;
    private final Bitmap bitmap;

    public UMImage(String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
