/*
 * Runs a third-party OAuth login through UMShareAPI and hands the WeChat profile to a
 * LoginCallBack. login stores the callback and starts doOauthVerify with authListener, whose
 * onStart shows the loading dialog and whose onComplete requests the profile with
 * platformInfoListener. That listener records the platform name in BaseApplication, which
 * deleteAuth later reads to revoke the authorization. For WEIXIN it passes the profile map to
 * handlerWeixinInfo, which calls onSuccess.
 */
package com.dorrelor.happiness.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.utils.PromptUtils;
import com.dorrelor.keephappylibliy.widget.dialog.LoadingDialog;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UMLoginUtil {


    private static final String TAG = "UMLoginUtil";
    private UMShareAPI mShareAPI = null;
    private Activity mContext;
    /**
     * These start empty and live in fields, so if a later profile map lacks one of these keys, the
     * value from an earlier login on this instance is passed on.
     */
    private String access_token = "";
    private String openId = "";
    private String unionid = "";

    private LoginCallBack loginCallBack;

    LoadingDialog dialog;


    public UMLoginUtil(Activity context) {
        mContext = context;
        mShareAPI = UMShareAPI.get(context);
        dialog = new LoadingDialog(context);
        dialog.setContent(context.getResources().getString(R.string.logining));
    }

    public void login(SHARE_MEDIA platform, LoginCallBack loginCallBack) {

        this.loginCallBack = loginCallBack;
        // When WeChat is missing the user gets a toast, but doOauthVerify below still runs.
        if (platform == SHARE_MEDIA.WEIXIN && !mShareAPI.isInstall(mContext, platform)) {
            PromptUtils.ToastCustom(mContext, mContext.getString(R.string.uninstallWx));
            dialog.dismiss();
        }
        mShareAPI.doOauthVerify(mContext, platform, authListener);
    }

    /**
     * 取消授权登录
     */
    public void deleteAuth() {
        // This is the platform name saved by platformInfoListener; convertToEmun turns it back
        // into a SHARE_MEDIA, and when it is empty nothing is revoked.
        String platform = BaseApplication.getApplication().getWxLoginMsg();
        if (!TextUtils.isEmpty(platform)) {
            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.convertToEmun(platform), null);
        }
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            dialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // 获取用户信息
            mShareAPI.getPlatformInfo(mContext, platform, platformInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dialog.dismiss();
            PromptUtils.ToastCustom(mContext, mContext.getString(R.string.login_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dialog.dismiss();
            PromptUtils.ToastCustom(mContext, mContext.getString(R.string.login_cancel));
        }
    };

    // 获取用户信息回调
    UMAuthListener platformInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            // Saved for every platform before the switch, even when the WEIXIN branch then fails
            // its uid check.
            BaseApplication.getApplication().saveLoginWxMsg(share_media.toString());
            switch (share_media) {
                case WEIXIN:
                    // The uid entry only decides whether to continue; the openId handed on is read
                    // from the openid key in handlerWeixinInfo.
                    String openId = map.get("uid");
                    if (!TextUtils.isEmpty(openId)) {
                        handlerWeixinInfo(map);
                    } else {
                        PromptUtils.ToastCustom(mContext, mContext.getString(R.string.login_error));
                    }
                    break;
                default:
                    break;
            }
            // Dismissed after handlerWeixinInfo returns, so the dialog is still showing while
            // onSuccess runs.
            dialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            DLOG.d(TAG, "onError==" + action);
            throwable.printStackTrace();
            dialog.dismiss();
            if (loginCallBack != null) {
                // This is the only path that reaches onFailed; getMessage may return null.
                loginCallBack.onFailed(throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            // A cancel here neither toasts nor calls loginCallBack.
            DLOG.d(TAG, "onCancel==" + action);
            dialog.dismiss();
        }
    };

    /**
     * 处理微信登录数据
     */
    private void handlerWeixinInfo(Map<String, String> data) {
        if (data != null) {
            // 只记录字段名，避免令牌写入日志
            DLOG.d(TAG, data.keySet().toString());
            String userName = "";
            String headimgurl = "";
            Set<String> keys = data.keySet();
            Iterator<String> keyIterator = keys.iterator();
            // Every key is matched by exact name and unknown keys are ignored. Example: a map with
            // name, openid and access_token but no unionid yields that name and openid, an empty
            // avatar, and unionid as the field already held it.
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (key.equals("name")) {
                    // 昵称
                    userName = data.get(key).toString();
                }
                if (key.equals("access_token")) {
                    access_token = data.get(key).toString();
                }
                if (key.equals("profile_image_url")) {
                    // 头像
                    headimgurl = data.get(key).toString();
                }

                if (key.equals("unionid")) {
                    unionid = data.get(key).toString();
                }

                if (key.equals("openid")) {
                    openId = data.get(key).toString();
                }
            }

            if (loginCallBack != null) {
                loginCallBack.onSuccess(openId, unionid, userName, headimgurl, access_token);
            }

        }


    }


}
