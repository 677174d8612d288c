/*
 * Builds a dialog from the commom_dialog layout, holding the content text, an optional title, and
 * cancel and confirm buttons. The chained setters fill the title or a button and hide it when the
 * text is empty. A tap on either button is reported to OnCloseListener.
 */
package com.dorrelor.happiness.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrelor.happiness.R;

/**
 * Message dialog with a title and up to two buttons; an empty title or button text hides it.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private final TextView titleView;
    private final TextView negativeView;
    private final TextView positiveView;
    private final OnCloseListener listener;

    public CommomDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.myDialog);
        this.listener = listener;
        setContentView(R.layout.commom_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        negativeView = (TextView) findViewById(R.id.tv_cancel);
        positiveView = (TextView) findViewById(R.id.tv_confirm);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        negativeView.setOnClickListener(this);
        positiveView.setOnClickListener(this);
        // The title starts hidden until setTitle gets non-empty text. The buttons keep whatever
        // the layout gives them until set.
        setTitle("");
    }

    public CommomDialog setTitle(String title) {
        applyText(titleView, title);
        return this;
    }

    public CommomDialog setNegativeButton(String text) {
        applyText(negativeView, text);
        return this;
    }

    public CommomDialog setPositiveButton(String text) {
        applyText(positiveView, text);
        return this;
    }

    private static void applyText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reports true. The dialog is not dismissed here; the listener
        // receives it and must close it.
        listener.onClick(this, v == positiveView);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
