/*
 * Static helpers, each building an intent for one Settings action and passing it to startActivity
 * on the given context to open that system screen. The context is used as given, with no intent
 * flags added, so it must be able to start activities itself. The method names mostly follow the
 * action they open.
 */
package com.dorrelor.keephappylibliy.widget.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class IntentPage {

    public static void intentSystem(Context mContext) {
        // Opens the accessibility settings, even though the method name is generic.
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        mContext.startActivity(intent);
    }

    public static void intentACTION_ADD_ACCOUNT(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        mContext.startActivity(intent);
    }

    public static void intentACTION_AIRPLANE_MODE_SETTINGS(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        mContext.startActivity(intent);
    }

    public static void intentACTION_WIFI_SETTINGS(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        mContext.startActivity(intent);
    }

    public static void intentACTION_DEVICE_INFO_SETTINGS(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
        mContext.startActivity(intent);
    }

    public static void intentACTION_APN_SETTINGS(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
        mContext.startActivity(intent);
    }

    /**
     * Both branches build the same ACTION_SETTINGS intent, so the main Settings screen opens
     * whatever the API level.
     */
    public static void goToSet(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                mContext.startActivity(intent);


        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                mContext.startActivity(intent);
            }
    }

}
