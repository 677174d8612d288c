package com.dorrelor.keephappylibliy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrelor.keephappylibliy.R;

/**
 * Dialog with a spinning progress indicator and an optional line of text below it.
 */
public class LoadingDialog extends Dialog {
    private final TextView tvContent;

    public LoadingDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.lib2_loading_dialog);
        tvContent = (TextView) findViewById(R.id.lib2_loading_text);
    }

    /**
     * Shows the text under the spinner; empty text hides the line.
     */
    public void setContent(String content) {
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
}
