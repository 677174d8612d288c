// Stand-in for the Umeng social SDK, which no registry serves. WeChat sign-in reports the profile
// given by the system properties happiness.wx.openid, happiness.wx.unionid, happiness.wx.name and
// happiness.wx.avatar (openid required, else an error); other platforms report an error.
// Listeners are called on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Set<SHARE_MEDIA> authorized = Collections.newSetFromMap(new ConcurrentHashMap<SHARE_MEDIA, Boolean>());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Whether the platform's app is installed, asked of the package manager. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isInstalled(activity, platform);
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        report(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /** Reports the profile; the platform must have been authorised with doOauthVerify. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        report(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** Forgets the authorisation of the platform; the app passes no listener. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
    }

    /** The stand-in opens no platform screen, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void report(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                String error = null;
                Map<String, String> profile = null;
                if (platform != SHARE_MEDIA.WEIXIN) {
                    error = "sign-in is not available for " + platform;
                } else if (!PlatformConfig.isWeixinConfigured()) {
                    error = "no WeChat app id: call PlatformConfig.setWeixin";
                } else if (action == UMAuthListener.ACTION_GET_PROFILE && !authorized.contains(platform)) {
                    error = "not authorised: call doOauthVerify first";
                } else {
                    profile = weixinProfile();
                    error = profile == null ? "no WeChat profile: happiness.wx.openid is not set" : null;
                }
                if (error != null) {
                    listener.onError(platform, action, new IllegalStateException(error));
                    return;
                }
                authorized.add(platform);
                listener.onComplete(platform, action, profile);
            }
        });
    }

    private static Map<String, String> weixinProfile() {
        String openid = System.getProperty("happiness.wx.openid");
        if (TextUtils.isEmpty(openid)) {
            return null;
        }
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", openid);
        profile.put("openid", openid);
        putIfSet(profile, "unionid", "happiness.wx.unionid");
        putIfSet(profile, "name", "happiness.wx.name");
        putIfSet(profile, "profile_image_url", "happiness.wx.avatar");
        return profile;
    }

    private static void putIfSet(Map<String, String> profile, String key, String property) {
        String value = System.getProperty(property);
        if (value != null) {
            profile.put(key, value);
        }
    }
}
