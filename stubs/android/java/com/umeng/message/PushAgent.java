// Stand-in for the Umeng push SDK, which no registry serves: remembers in SharedPreferences
// whether push is on and the alias the device is bound to. Callbacks run before the call returns.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PushAgent {
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_ALIAS = "alias";

    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void enable(IUmengCallback callback) {
        prefs.edit().putBoolean(KEY_ENABLED, true).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        prefs.edit().putBoolean(KEY_ENABLED, false).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(type);
        if (ok) {
            prefs.edit().putString(KEY_ALIAS, alias).apply();
        }
        if (callback != null) {
            callback.onMessage(ok, ok ? "alias " + alias + " added" : "alias and type are required");
        }
    }

    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, false);
    }

    /** The alias last added, or null. */
    public String getAlias() {
        return prefs.getString(KEY_ALIAS, null);
    }
}
