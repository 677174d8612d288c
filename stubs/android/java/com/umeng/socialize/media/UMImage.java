// Stand-in for the Umeng social SDK, which no registry serves: a share thumbnail given by address
// or as a bitmap. Nothing reads the picture back here, so the stand-in keeps none.
package com.umeng.socialize.media;

import android.graphics.Bitmap;

public class UMImage {

    public UMImage(String url) {
    }

    public UMImage(Bitmap bitmap) {
    }
}
