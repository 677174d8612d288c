// Stand-in for the Umeng social SDK, which no registry serves: shares a web link. The share goes
// through when the platform's app is installed (and, for WeChat, an app id is set); it is then
// recorded in lastShared. The listener hears onStart, then onResult or onError, on the main thread.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** The last item shared, or null. */
    public static volatile Shared lastShared;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        UMShareAPI.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (!UMShareAPI.isInstalled(activity, platform)) {
                    listener.onError(platform, new IllegalStateException(platform.getPackageName() + " is not installed"));
                } else if (platform.isWeixin() && !PlatformConfig.isWeixinConfigured()) {
                    listener.onError(platform, new IllegalStateException("no WeChat app id: call PlatformConfig.setWeixin"));
                } else {
                    lastShared = new Shared(web);
                    listener.onResult(platform);
                }
            }
        });
    }

    /** What was shared: the link's title and address. */
    public static final class Shared {
        public final String title;
        public final String url;

        Shared(UMWeb web) {
            this.title = web.getTitle();
            this.url = web.getUrl();
        }
    }
}
