package com.dorrelor.happiness.utils;

import android.content.res.Resources;

public class DisplayUtil {
    /** Converts dp to pixels with the screen density. */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
