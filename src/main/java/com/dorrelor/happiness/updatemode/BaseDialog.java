/*
 * Applies the myDialog style and the given layout, then sizes the window from the display width.
 */
package com.dorrelor.happiness.updatemode;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.dorrelor.happiness.R;

/**
 * Dialog showing the given layout, 85% of the screen wide.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int layoutId) {
        super(context, R.style.myDialog);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            // On a display 1080 pixels wide this gives 918; the height wraps the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
