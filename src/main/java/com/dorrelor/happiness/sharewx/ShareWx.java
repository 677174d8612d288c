/*
 * Shares a web link to WeChat through UMShareUtil and turns the share callbacks into a loading
 * dialog, toasts and calls on an optional OnShareSuccessListener. setShareInfo stores the share
 * fields, starts loading the small image, picks the image for the platform through initShareInfo,
 * then calls shareWeb at once. It passes a bitmap if one is already held and the image URL
 * otherwise. The loading dialog is shown only in the URL case, and every shareListener callback
 * closes it.
 */
package com.dorrelor.happiness.sharewx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.sharedialog.UMShareUtil;
import com.dorrelor.happiness.utils.PromptUtils;
import com.dorrelor.keephappylibliy.widget.dialog.LoadingDialog;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

public class ShareWx {
    private Activity activity;
    private String descWX;       //分享到微信内容
    private String title;           //分享标题
    private String desc;            //分享内容
    private String imageUrl;        //分享的网络图片地址
    private String smallImageUrl;   //分享的网络图片地址
    private String bigImageUrl;     //分享的网络图片地址
    /**
     * shareSmallBitmap is filled only by the image loader callback, and initShareInfo copies it
     * into shareBitmap, so both stay null until a load has completed.
     */
    private Bitmap shareBitmap = null;
    private Bitmap shareSmallBitmap = null;
    private int share_tag;
    private String targetUrl;       //分享的网址

    private UMShareUtil shareUtil;
    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private LoadingDialog dialog;

    private OnShareSuccessListener successListener;

    public ShareWx(Activity activity) {
        this.activity = activity;
        // shareListener is a field initializer, which Java runs before this constructor body, so
        // it is already non-null when passed to UMShareUtil.
        shareUtil = new UMShareUtil(activity, shareListener);
        dialog = new LoadingDialog(activity);
        dialog.setContent("");
    }


    /**
     * Shares right away, so every call starts a share. type is passed to shareWeb unchanged as
     * the share tag.
     */
    public void setShareInfo(String title, String desc, String smallImageUrl, String bigImageUrl, int type, String targetUrl) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = bigImageUrl;
        this.smallImageUrl = smallImageUrl;
        this.share_tag = type;
        this.targetUrl = targetUrl;

        // The loader reports through a callback; if it has not fired by the time initShareInfo
        // runs, this call shares by URL and the bitmap only reaches a later call on the same
        // instance.
        BitmapLoader.ins().loadBitmap(smallImageUrl, R.mipmap.sharelogo, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                shareSmallBitmap = loadedImage;
            }
        });
        platform = SHARE_MEDIA.WEIXIN;
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信未安装时提示
            // A missing WeChat only triggers a toast; the share below is still attempted.
            if (!shareUtil.checkWXInstalled()) {
                PromptUtils.ToastCustom(activity, activity.getString(R.string.share_uninstallWx));
            }
        }
        // For WEIXIN this replaces the big image URL set above with smallImageUrl.
        initShareInfo(platform);
        // This assigns the parameter, which is what shareWeb receives, so an empty title falls
        // back to the app name.
        if (TextUtils.isEmpty(title))
            title = activity.getString(R.string.app_name);
        DLOG.d("title==" + title);
        DLOG.d("desc==" + desc);
        DLOG.d("imageUrl==" + imageUrl);
        DLOG.d("targetUrl==" + targetUrl);
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = targetUrl;
        }
        // Example: a first call with no bitmap loaded yet takes this branch and shows the dialog;
        // the bitmap branch shows none.
        if (shareBitmap == null) {//图片未加载好时使用网络图片地址分享
            shareUtil.shareWeb(platform, title, desc, imageUrl, targetUrl, share_tag);
            SocializeUtils.safeShowDialog(dialog);
        } else {
            shareUtil.shareWeb(platform, title, desc, shareBitmap, targetUrl, share_tag);
        }

    }

    public void setOnShareSuccessListener(OnShareSuccessListener successListener) {
        this.successListener = successListener;
    }

    /**
     * Both WeChat targets use the small image; any other platform leaves imageUrl and shareBitmap
     * unchanged.
     */
    private void initShareInfo(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                imageUrl = smallImageUrl;
                shareBitmap = shareSmallBitmap;
                break;
            case WEIXIN_CIRCLE:
                imageUrl = smallImageUrl;
                shareBitmap = shareSmallBitmap;
                break;
            default:
                break;
        }
    }

    /**
     * onError and onCancel post their toasts through runOnUiThread, so the toast runs on the UI
     * thread whatever thread delivers the callback.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            DLOG.e("tag", "onStart==" + share_media);
            if (successListener != null) {
                successListener.onStart(share_media);
            }
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            DLOG.e("tag", "onResult==" + share_media);
            SocializeUtils.safeCloseDialog(dialog);
            if (successListener != null) {
                // Only onResult reaches onSuccess; errors and cancels are shown to the user by
                // toast and never reach successListener.
                successListener.onSuccess(share_media);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, final Throwable throwable) {
            DLOG.e("tag", "onError==");
            SocializeUtils.safeCloseDialog(dialog);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    throwable.printStackTrace();
                    PromptUtils.ToastCustom(activity, activity.getString(R.string.share_failed));
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            DLOG.e("tag", "onCancel==");
            SocializeUtils.safeCloseDialog(dialog);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PromptUtils.ToastCustom(activity, activity.getString(R.string.share_cancel));
                }
            });
        }
    };


    public interface OnShareSuccessListener {
        void onStart(SHARE_MEDIA share_media);

        void onSuccess(SHARE_MEDIA share_media);
    }
}
