/*
 * Both checks share lastClickTime, so a tap accepted by one counts against the other. Each returns
 * true when the last accepted tap was under 1 s (or 5 s) ago; otherwise it records the current
 * time and returns false.
 */
package com.dorrelor.happiness.adapter;

/**
 * 防止按钮重复点击
 */

public class TochTime {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        boolean flag = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected taps do not update the time, so the window runs from the last accepted tap. A
        // zero or negative gap counts as a new tap.
        if (0 < timeD && timeD < 1000) {
            flag = true;
        } else {
            lastClickTime = time;
        }
        return flag;

    }

    public static boolean isFastDoubleFriendClick() {
        boolean flag = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 5000) {
            flag = true;
        } else {
            lastClickTime = time;
        }
        return flag;

    }


}
