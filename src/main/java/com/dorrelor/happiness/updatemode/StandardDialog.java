/*
 * A confirm/cancel dialog built on BaseDialog with the standard_dialog layout, with setters for
 * button labels, a new-version line and an optional secondary text. The constructor wires both
 * buttons: each runs its registered listener first. Then cancel always dismisses, while confirm
 * dismisses only while mAutoDismiss is true.
 */
package com.dorrelor.happiness.updatemode;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelor.happiness.R;

public class StandardDialog extends BaseDialog {

    /**
     * Defaults to true; after setAutoDismissWhenConfirm(false) the dialog stays open after confirm
     * until something else dismisses it.
     */
    private boolean mAutoDismiss = true;

    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    private TextView mPositiveTextView;
    private TextView mNegativeTextView;
    private TextView mViceTextView;
    private TextView tv_newversion;
    private LinearLayout ll_paingLine;

    public StandardDialog(Context context) {
        super(context, R.layout.standard_dialog);

        // Views are looked up once here, so the setters below can be called any time after
        // construction.
        mPositiveTextView = (TextView) findViewById(R.id.txt_standard_dialog_confirm);
        mNegativeTextView = (TextView) findViewById(R.id.txt_standard_dialog_cancel);
        tv_newversion = (TextView) findViewById(R.id.tv_newversion);
        mViceTextView = (TextView) findViewById(R.id.txt_dialog_vice_content_text);
        ll_paingLine = (LinearLayout) findViewById(R.id.ll_paingLine);

        findViewById(R.id.txt_standard_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are optional; a click with none registered only applies the dismiss
                // rule.
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
                if (mAutoDismiss) {
                    dismiss();
                }
            }
        });
        findViewById(R.id.txt_standard_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setNegativeButtonClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void setAutoDismissWhenConfirm(boolean flag) {
        mAutoDismiss = flag;
    }

    /**
     * 设置确定按钮的文字
     *
     * @param buttonInsertText
     */
    public void setSureInsertText(String buttonInsertText) {
        mPositiveTextView.setText(buttonInsertText);
    }

    /**
     * 设置取消按钮文字
     *
     * @param buttonInsertText
     */
    public void setCacelText(String buttonInsertText) {
        mNegativeTextView.setText(buttonInsertText);
    }

    /**
     * 设置新版本文字
     *
     */
    public void setNewVersionText(String versionText) {
        tv_newversion.setText(versionText);
    }

    /**
     * 设置取消按钮的显示与隐藏
     *
     * @param visibility
     */
    public void setCancelIsHied(int visibility) {
        // Expects a View visibility constant such as View.GONE; the divider and the cancel button
        // always get the same value.
        ll_paingLine.setVisibility(visibility);
        mNegativeTextView.setVisibility(visibility);
    }

    /**
     * 设置副内容
     *
     * @param viceContent
     */
    public void setViceContentText(String viceContent) {
        // Setting text also makes the secondary view visible, undoing an earlier
        // setViceTextViewVisibility(false).
        setViceTextViewVisibility(true);
        mViceTextView.setText(viceContent);
    }

    /**
     * CharSequence overload for styled text; it behaves like the String version.
     */
    public void setViceContentText(CharSequence viceContent) {
        setViceTextViewVisibility(true);
        mViceTextView.setText(viceContent);
    }

    /**
     * 设置副内容控件是否可见
     *
     * @param visible
     */
    public void setViceTextViewVisibility(boolean visible) {
        if (visible) {
            mViceTextView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            mViceTextView.setVisibility(View.GONE);
        }
    }

}
