package com.dorrelor.keephappylibliy.widget.configutil;

import android.content.res.Resources;

public class DisplayUtils {

    /**
     * Converts dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
