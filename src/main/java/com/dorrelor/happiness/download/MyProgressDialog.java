/*
 * A ProgressDialog preset to a horizontal, determinate bar with a fixed title, so callers only set
 * the maximum and update the progress.
 */
package com.dorrelor.happiness.download;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Download progress dialog with a horizontal bar.
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setTitle("正在下载");
        setIndeterminate(false);
    }
}
