package com.dorrelor.happiness.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.utils.DisplayUtil;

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
        int pad = DisplayUtil.dip2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DisplayUtil.dip2px(8));
        root.setBackground(bg);

        titleView = text(context, 18, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);
        TextView contentView = text(context, 15, Color.DKGRAY);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setText(content);
        root.addView(contentView);
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        negativeView = text(context, 16, Color.GRAY);
        positiveView = text(context, 16, Color.rgb(0xF5, 0x7C, 0x00));
        negativeView.setText(android.R.string.cancel);
        positiveView.setText(android.R.string.ok);
        for (TextView button : new TextView[]{negativeView, positiveView}) {
            button.setPadding(0, pad * 3 / 4, 0, pad * 3 / 4);
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(DisplayUtil.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        setTitle("");
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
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
        listener.onClick(this, v == positiveView);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
