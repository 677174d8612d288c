/*
 * Sets up the app's libraries once in onCreate and keeps the signed-in user's state in one private
 * SharedPreferences file, reached through the static getApplication(). Every accessor uses sp,
 * which onCreate assigns, so none of them works before the application has been created. Plain
 * values are stored directly, while result objects go through writeJson and readJson as Gson JSON
 * strings, and readJson turns a missing or unparsable entry into null. ExitLogin removes only the
 * sign-in keys, so channel data, user config and the family flags outlive a sign-out. openUmeng
 * and closeUmeng switch push delivery on or off and log the outcome through PushLog.
 */
package com.dorrelor.happiness;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.Gson;
import com.dorrelor.happiness.apiutils.RT;
import com.dorrelor.happiness.result.ChannelResult;
import com.dorrelor.happiness.result.LoginDataResult;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.PromptUtils;
import com.dorrelor.happiness.utils.SpKey;
import com.dorrelor.keephappylibliy.widget.configutil.Config;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.imageutil.GlideUtils;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.dorrelor.keephappylibliy.widget.result.UserConfigResult;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * The app object: one-time set-up, and the signed-in user's state kept in SharedPreferences.
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    private static final String PREFS = "happiness_prefs";
    /**
     * Set in onCreate; getApplication() returns null until then.
     */
    private static BaseApplication application;
    /**
     * One Gson instance is shared by readJson and writeJson.
     */
    private final Gson gson = new Gson();
    private SharedPreferences sp;

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Must be assigned before any accessor below is used, since every one of them reads or
        // edits sp.
        sp = getSharedPreferences(PREFS, MODE_PRIVATE);
        RT.ins().init();
        Config.init(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Compares the shorter screen side in dp with Config.LARGE_SCREEN_DIPS. A 1200x1920 pixel
        // screen at density 2.0 gives 1200 / 2.0 = 600 dp, and the result is the same in either
        // orientation.
        Config.setIsLargeScreen(Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= Config.LARGE_SCREEN_DIPS);
        PromptUtils.init(this);
        GlideUtils.init(this);
        BitmapLoader.ins().init(this);
        PlatformConfig.setWeixin(AppKey.WXAPPKEY, AppKey.APPSECRET);
        UMShareAPI.get(this);
        // Analytics debug logging follows RT.DEBUG. Automatic per-activity duration tracking is
        // then switched off, and the session starts with the channel "official".
        MobclickAgent.setDebugMode(RT.DEBUG);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AppKey.APPKEY, "official"));
        FeedbackAPI.init(this, AppKey.APPKEY, AppKey.SECRET);
    }

    /**
     * Returns null when the key is absent, or logs the error and returns null when Gson throws on
     * the stored text. Every getter built on it can therefore return null, and callers must check.
     */
    private <T> T readJson(String key, Class<T> type) {
        String json = sp.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            DLOG.e(TAG, e);
            return null;
        }
    }

    /**
     * A null value becomes putString(key, null), which SharedPreferences treats as removing the
     * key, so a later readJson returns null. apply() updates memory at once and writes to disk in
     * the background.
     */
    private void writeJson(String key, Object value) {
        sp.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    public void saveLoginState(boolean login) {
        sp.edit().putBoolean(SpKey.SAVE_LOGIN_STATE, login).apply();
    }

    public boolean getLoginState() {
        return sp.getBoolean(SpKey.SAVE_LOGIN_STATE, false);
    }

    /**
     * A null id removes the key, so getLoginUserId then falls back to its default.
     */
    public void saveUserId(String userId) {
        sp.edit().putString(SpKey.SAVE_LOGIN_USERID, userId).apply();
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public String getLoginUserId() {
        return sp.getString(SpKey.SAVE_LOGIN_USERID, "");
    }

    public void setUserInfo(LoginDataResult userInfo) {
        writeJson(SpKey.SVAE_USER_INFO, userInfo);
    }

    public LoginDataResult getUserInfo() {
        return readJson(SpKey.SVAE_USER_INFO, LoginDataResult.class);
    }

    /** Keeps the last user-info reply shown on the "my" page. */
    public void setCenterUserInfo(String json) {
        sp.edit().putString(SpKey.SAVE_CENTER_USERINFO, json).apply();
    }

    public void saveChanelData(ChannelResult channels) {
        writeJson(SpKey.SAVE_CHINEL_DATA, channels);
    }

    public ChannelResult getChanelData() {
        return readJson(SpKey.SAVE_CHINEL_DATA, ChannelResult.class);
    }

    public void saveUserConfigData(UserConfigResult config) {
        writeJson(SpKey.SAVE_USERCONFIG_DATA, config);
    }

    public UserConfigResult getUserConfigData() {
        return readJson(SpKey.SAVE_USERCONFIG_DATA, UserConfigResult.class);
    }

    /** Draft of the family post not yet sent. */
    public void saveSendFamilyMsg(String text) {
        sp.edit().putString(SpKey.ONE_SEND_FIAMLY_MSG, text).apply();
    }

    public String getSendFamilyMsg() {
        return sp.getString(SpKey.ONE_SEND_FIAMLY_MSG, "");
    }

    /** Whether the first-post notice was already shown. */
    public void saveFamilySendState(boolean shown) {
        sp.edit().putBoolean(SpKey.SAVE_FAMILY_SEND_STATE, shown).apply();
    }

    public boolean getFamilySendState() {
        return sp.getBoolean(SpKey.SAVE_FAMILY_SEND_STATE, false);
    }

    /** Whether the family members header was tapped away. */
    public void saveFamilyShareBtn(boolean clicked) {
        sp.edit().putBoolean(SpKey.SAVE_FAMILY_SHARE_BTN, clicked).apply();
    }

    public boolean getBtnClickState() {
        return sp.getBoolean(SpKey.SAVE_FAMILY_SHARE_BTN, false);
    }

    /** The platform name of the last sign-in. */
    public void saveLoginWxMsg(String platform) {
        sp.edit().putString(SpKey.SAVE_WX_MSG, platform).apply();
    }

    public String getWxLoginMsg() {
        return sp.getString(SpKey.SAVE_WX_MSG, "");
    }

    /** Signs the user out: login state, id, profile and draft are cleared. */
    public void ExitLogin() {
        // Channel data, user config, the two family flags, the family-state flag and the saved
        // sign-in platform are left in place. All five removals go through one editor and one
        // apply().
        sp.edit().remove(SpKey.SAVE_LOGIN_STATE)
                .remove(SpKey.SAVE_LOGIN_USERID)
                .remove(SpKey.SVAE_USER_INFO)
                .remove(SpKey.SAVE_CENTER_USERINFO)
                .remove(SpKey.ONE_SEND_FIAMLY_MSG)
                .apply();
    }

    /** Binds the push alias to the signed-in user's id. */
    public void setAlias() {
        String userId = getLoginUserId();
        // No alias is registered without a stored user id, and the callback below only logs the
        // result.
        if (userId.length() == 0) {
            return;
        }
        PushAgent.getInstance(this).addAlias(userId, AppKey.UMENG_ALIAS, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                DLOG.i(TAG, "alias " + isSuccess + " " + message);
            }
        });
    }

    public void openUmeng() {
        PushAgent agent = PushAgent.getInstance(this);
        // enable is called only when push is off, and closeUmeng mirrors this, so repeated calls
        // do not send the same request again.
        if (!agent.isEnabled()) {
            agent.enable(new PushLog("enable"));
        }
    }

    public void closeUmeng() {
        PushAgent agent = PushAgent.getInstance(this);
        if (agent.isEnabled()) {
            agent.disable(new PushLog("disable"));
        }
    }

    /**
     * Push callback that logs which action succeeded under the app's TAG.
     */
    private static class PushLog implements IUmengCallback {
        private final String action;

        PushLog(String action) {
            this.action = action;
        }

        @Override
        public void onSuccess() {
            DLOG.i(TAG, "push " + action + " ok");
        }
    }
}
