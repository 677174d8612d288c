/*
 * A bottom-anchored popup sheet that shares a web page to SHARE_MEDIA.WEIXIN or WEIXIN_CIRCLE
 * through UMShareUtil. Callers call setShareInfo first, then showPopup. setShareInfo stores the
 * text and URLs and may start loading the small image into shareSmallBitmap. A tap on a share row
 * checks the network, uses initShareInfo to copy the small image URL and bitmap into imageUrl and
 * shareBitmap, and passes either the bitmap or the URL to shareUtil. The shared shareListener then
 * closes the loading dialog, dismisses the sheet and forwards start and success to an optional
 * OnShareSuccessListener. Showing the sheet dims the activity window, and dismiss fades it back.
 */
package com.dorrelor.happiness.sharedialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.PromptUtils;
import com.dorrelor.keephappylibliy.widget.dialog.LoadingDialog;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.dorrelor.keephappylibliy.widget.utils.NetUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private String smallImageUrl, descWX, bigImageUrl;
    private RelativeLayout rl_wechat_circle;
    private RelativeLayout rl_wechat;
    private TextView tvCancel;
    private View vLine;
    private int share_tag;

    private OnShareSuccessListener successListener;
    /**
     * Bitmap passed to shareWeb. It is set from shareSmallBitmap at share time; when it is null,
     * the URL overload is used instead and the loading dialog is shown.
     */
    private Bitmap shareBitmap = null;
    /**
     * Filled later by the image loader callback in setShareInfo, and cleared at the start of each
     * setShareInfo call so a bitmap held for earlier content is dropped.
     */
    private Bitmap shareSmallBitmap = null;
    private UMShareUtil shareUtil;
    private LoadingDialog dialog;
    // 分享显示的数据
    private String title, desc, imageUrl, targetUrl;

    public CustomShareBoard(Activity activity) {
        super(activity);
        this.activity = activity;
        // shareListener is a field initializer, and Java runs field initializers before the
        // constructor body, so the listener passed here is already non-null.
        shareUtil = new UMShareUtil(activity, shareListener);
        dialog = new LoadingDialog(activity);
        dialog.setContent("");


        initView(activity);
    }

    // 初始化View
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_custom_board, null);
        vLine = view.findViewById(R.id.vLine);
        rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        rl_wechat_circle = (RelativeLayout) view.findViewById(R.id.rl_wechat_circle);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);

        rl_wechat.setOnClickListener(this);
        rl_wechat_circle.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // On older Android versions a PopupWindow needs a background drawable before touches
        // outside it or the back key will dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.popupwindow_anim_style);
        this.setTouchable(true);

        // A tap on the root view outside the three rows also closes the sheet with the fade.
        view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 隐藏菜单
     **/
    @Override
    public void dismiss() {
        super.dismiss();
        // Always fades from 0.5, whatever the current alpha. That matches what showPopup() and
        // showPopup(true) leave; after showPopup(false) the window drops to 0.5 and then fades
        // back to 1 over 300 ms.
        setBackgroundAlpha(0.5f, 1f, 300);
    }

    @Override
    public void onClick(View v) {
        // The cancel branch and any other id leave isShare false, so nothing is shared. platform
        // starts as WEIXIN and is reassigned by each share branch.
        boolean isShare = false;
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        switch (v.getId()) {
            case R.id.rl_wechat:
                // Returning here leaves the sheet open behind the toast.
                if (!NetUtils.isConnected(activity)) {
                    PromptUtils.ToastCustom(activity, "当前没有网络");
                    return;
                }
                platform = SHARE_MEDIA.WEIXIN;
                isShare = true;
                break;
            case R.id.rl_wechat_circle:
                if (!NetUtils.isConnected(activity)) {
                    PromptUtils.ToastCustom(activity, "当前没有网络");
                    return;
                }
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                isShare = true;
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
        if (isShare) {
            // If this check fails, only a toast is shown and the share still goes ahead below.
            if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                    && !shareUtil.checkWXInstalled()) {
                PromptUtils.ToastCustom(activity, activity.getString(R.string.share_uninstallWx));
            }
            // Must run before the bitmap check below, because it replaces imageUrl and shareBitmap
            // with the small-image values. After the first share, imageUrl no longer holds the big
            // image URL given to setShareInfo.
            initShareInfo(platform);
            // The fallback is written into the field, so later shares keep the app name until
            // setShareInfo sets a new title.
            if (TextUtils.isEmpty(title)) {
                title = activity.getString(R.string.app_name);
            }

            DLOG.d("title==" + title);
            DLOG.d("desc==" + desc);
            DLOG.d("imageUrl==" + imageUrl);
            DLOG.d("targetUrl==" + targetUrl);

            if (TextUtils.isEmpty(targetUrl)) {
            }
            // A null bitmap means the small image hasn't loaded yet or wasn't preloaded for this
            // type. In that case the URL overload runs and the loading dialog is shown until a
            // listener callback closes it. The bitmap path shows no dialog.
            if (shareBitmap == null) {
                shareUtil.shareWeb(platform, title, desc, imageUrl, targetUrl, share_tag);
                SocializeUtils.safeShowDialog(dialog);
            } else {
                shareUtil.shareWeb(platform, title, desc, shareBitmap, targetUrl, share_tag);
            }
        }
    }

    /**
     * 设置分享的内容
     *
     * @param title      标题
     * @param desc       描述
     * @param smallImage 微信分享所用的小图地址
     * @param bigImage   大图地址
     * @param type       分享类型，决定加载小图时的占位图
     * @param url        分享的目标链接
     */
    public void setShareInfo(String title, final String desc, String smallImage, final String bigImage, int type, final String url) {
        this.title = title;
        this.share_tag = type;
        this.desc = desc;
        this.imageUrl = bigImage;
        this.smallImageUrl = smallImage;
        this.targetUrl = url;
        this.shareSmallBitmap = null;

        // Only types 1 and 2 preload the small bitmap, with different placeholders. Any other type
        // leaves shareSmallBitmap empty, so the URL path is used.
        switch (type) {
            case AppKey.SHARE_ARTICLES:
                BitmapLoader.ins().loadBitmap(smallImage, R.mipmap.applogo, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        shareSmallBitmap = loadedImage;
                    }
                });
                break;
            case AppKey.SHARE_FAMILY:
                BitmapLoader.ins().loadBitmap(smallImage, R.mipmap.sharelogo, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        shareSmallBitmap = loadedImage;
                    }
                });
                break;
        }
    }

    /**
     * 显示popupwindow
     */
    public void showPopup() {
        // Anchored to the bottom of the decor view with no offset, then the window dims from 1.0
        // to 0.5 over 240 ms.
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(1.0f, 0.5f, 240);

    }

    /**
     * Reads the window attributes once, then on every animator frame writes the animated value
     * into alpha and reapplies them. For example, going from 1.0 to 0.5 over 240 ms, the frame at
     * 120 ms gives 0.75 under the default accelerate-decelerate interpolator.
     */
    private void setBackgroundAlpha(float from, float to, int duration) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });

        animator.start();
    }

    /**
     * Unlike showPopup(), this sets alpha at once without animation, and only when bgAlpha is
     * true.
     */
    public void showPopup(boolean bgAlpha) {

        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        if (bgAlpha) {
            backgroundAlpha(0.5f);
        }
    }

    public void setOnShareSuccessListener(OnShareSuccessListener successListener) {
        this.successListener = successListener;
    }

    /**
     * One listener serves every share started from this board; each callback closes the loading
     * dialog shown for URL shares.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            DLOG.e("tag", "onStart==" + platform);
            // The caller hears onStart before the sheet is dismissed.
            if (successListener != null) {
                successListener.onStart(platform);
            }
            SocializeUtils.safeCloseDialog(dialog);
            if (CustomShareBoard.this.isShowing()) {
                CustomShareBoard.this.dismiss();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DLOG.e("tag", "onResult==" + platform);
            // Only this callback forwards onSuccess; error and cancel reach the user only as
            // toasts.
            SocializeUtils.safeCloseDialog(dialog);
            if (successListener != null) {
                successListener.onSuccess(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, final Throwable t) {
            DLOG.e("tag", "onError==");
            SocializeUtils.safeCloseDialog(dialog);
            // Posted to the UI thread so the toast and the window changes in dismiss run there,
            // whichever thread delivers the callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    t.printStackTrace();
                    PromptUtils.ToastCustom(activity, activity.getString(R.string.share_failed));
                    // Like onStart, this skips the fade when the sheet is already closed.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DLOG.e("tag", "onCancel==");
            SocializeUtils.safeCloseDialog(dialog);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PromptUtils.ToastCustom(activity, activity.getString(R.string.share_cancel));
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    };


    public interface OnShareSuccessListener {
        public void onSuccess(SHARE_MEDIA platform);

        public void onStart(SHARE_MEDIA platform);
    }

    /**
     * 初始化分享信息
     */
    private void initShareInfo(SHARE_MEDIA platform) {
        // Both cases assign the same values. Other platforms would leave imageUrl and shareBitmap
        // unchanged, but onClick only ever passes WEIXIN or WEIXIN_CIRCLE.
        switch (platform) {
            case WEIXIN://微信好友
                imageUrl = smallImageUrl;
                shareBitmap = shareSmallBitmap;
                break;
            case WEIXIN_CIRCLE://朋友圈
                imageUrl = smallImageUrl;
                shareBitmap = shareSmallBitmap;
                break;
        }
    }

    /**
     * 关闭菜单
     **/
    public void closePopup() {
        // Bypasses the overridden dismiss, so the window alpha stays where it is, for example
        // still 0.5 after showPopup.
        super.dismiss();
    }

    // 当PopupWindow 时 背景透明 ，不是全透明 0.0f～1.0f
    public void backgroundAlpha(float bgAlpha) {
        // Sets alpha at once; 0.5 is the value the fade in dismiss assumes as its start.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0f全透明，1.0f不透明
        activity.getWindow().setAttributes(lp);
    }

}
