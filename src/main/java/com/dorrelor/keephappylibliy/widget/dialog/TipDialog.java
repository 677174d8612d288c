/*
 * The constructor binds the layout's message view and two buttons. setButton1 and setButton2 both
 * route through setButton, which labels the button, makes it visible and wires its click to the
 * given listener, passing this dialog along.
 */
package com.dorrelor.keephappylibliy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrelor.keephappylibliy.R;

/**
 * Message dialog with up to two buttons; a button shows only once it is set.
 */
public class TipDialog extends Dialog {
    private final TextView tvDes;
    private final Button button1;
    private final Button button2;

    public TipDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.lib2_tip_dialog);
        tvDes = (TextView) findViewById(R.id.lib2_tip_des);
        button1 = (Button) findViewById(R.id.lib2_tip_btn1);
        button2 = (Button) findViewById(R.id.lib2_tip_btn2);
    }

    public void setTextDes(CharSequence des) {
        tvDes.setText(des);
    }

    public void setButton1(CharSequence text, DialogButtonOnClickListener listener) {
        setButton(button1, text, listener);
    }

    public void setButton2(CharSequence text, DialogButtonOnClickListener listener) {
        setButton(button2, text, listener);
    }

    private void setButton(Button button, CharSequence text, final DialogButtonOnClickListener listener) {
        button.setText(text);
        // Visibility is set on every call, so a button that has been shown stays shown.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself; the listener gets this dialog and must call
                // dismiss when it wants the dialog closed.
                listener.onClick(v, TipDialog.this);
            }
        });
    }

    public interface DialogButtonOnClickListener {
        void onClick(View button, TipDialog dialog);
    }
}
