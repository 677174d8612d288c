package com.dorrelor.happiness.utils;

import com.dorrelor.keephappylibliy.widget.configutil.DisplayUtils;

public class DisplayUtil {
    /** Converts dp to pixels with the screen density. */
    public static int dip2px(float dpValue) {
        return DisplayUtils.dp2px(dpValue);
    }
}
