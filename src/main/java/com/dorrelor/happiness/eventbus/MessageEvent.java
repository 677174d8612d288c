/*
 * Wraps one integer code, what, in an object so it can be passed as an event; the constants name
 * the known codes, and the no-argument constructor leaves what at 0, which matches none of them.
 */
package com.dorrelor.happiness.eventbus;

public class MessageEvent {
    public static final int PHONE_BACK = 1001;
    public static final int ARTICLES_SHARE_SUCCESS_INDEX = 1;
    public static final int UPDATE_USERMSG_SUCCESS_INDEX = 2;
    public static final int SAVE_ME_SUCCESS_USERMS_INDEXT = 3;
    public static final int APK_DOWNLOAD_SUCCESS = 4;
    public static final int SHARE_WX=5;
    public static final int  SHARE_FAMILY_TIMELINE=6;

    public int what;

    public MessageEvent(int what) {
        this.what = what;

    }

    public MessageEvent() {
        super();
    }
}
