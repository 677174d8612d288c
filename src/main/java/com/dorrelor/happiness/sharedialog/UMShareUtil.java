/*
 * Every share goes through share, which wraps the link in a UMWeb with title, description and
 * thumbnail and hands it to a ShareAction on the stored activity. The two public shareWeb
 * overloads differ only in whether the picture is an address or a Bitmap. Either one falls back to
 * placeholder when the picture is missing.
 */
package com.dorrelor.happiness.sharedialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.keephappylibliy.widget.judgeutil.StrUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares web links through the Umeng share API; results go to the listener given. A share
 * without a picture uses the app logo (tag 1, articles) or the share logo (other tags) as thumb.
 */
public class UMShareUtil {
    private final Activity activity;
    private final UMShareListener listener;

    public UMShareUtil(Activity activity, UMShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Lets callers check for the WEIXIN client before offering that target.
     */
    public boolean checkWXInstalled() {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public void shareWeb(SHARE_MEDIA platform, String title, String desc, String image, String url, int tag) {
        // A blank address, as StrUtils.isBlank judges it, falls back to the tag's logo.
        share(platform, title, desc, StrUtils.isBlank(image) ? placeholder(tag) : new UMImage(image), url);
    }

    public void shareWeb(SHARE_MEDIA platform, String title, String desc, Bitmap image, String url, int tag) {
        share(platform, title, desc, image == null ? placeholder(tag) : new UMImage(image), url);
    }

    private UMImage placeholder(int tag) {
        // Only the exact SHARE_ARTICLES tag picks applogo; any other int, unknown ones included,
        // picks sharelogo.
        int res = tag == AppKey.SHARE_ARTICLES ? R.mipmap.applogo : R.mipmap.sharelogo;
        // The bitmap is decoded anew on every call, not cached.
        return new UMImage(BitmapFactory.decodeResource(activity.getResources(), res));
    }

    private void share(SHARE_MEDIA platform, String title, String desc, UMImage thumb, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(thumb);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }
}
