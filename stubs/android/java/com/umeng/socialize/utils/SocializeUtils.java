// Stand-in for the Umeng social SDK, which no registry serves: dialog helpers that survive a
// window that is already gone.
package com.umeng.socialize.utils;

import android.app.Dialog;
import android.view.WindowManager;

public class SocializeUtils {

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the owning activity has finished
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the window was already detached
        }
    }
}
