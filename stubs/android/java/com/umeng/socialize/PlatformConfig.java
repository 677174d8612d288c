// Stand-in for the Umeng social SDK, which no registry serves: the platform keys. WeChat sign-in
// and sharing in this stand-in refuse to run until a WeChat app id is set.
package com.umeng.socialize;

import android.text.TextUtils;

public class PlatformConfig {
    private static volatile String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    static boolean isWeixinConfigured() {
        return !TextUtils.isEmpty(weixinAppId);
    }
}
