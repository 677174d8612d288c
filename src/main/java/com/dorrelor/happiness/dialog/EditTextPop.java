/*
 * Shows a full-width chat input popup near the top of the activity, focuses it and opens the soft
 * keyboard. Every edit saves the typed text to the application as a draft. Taps on the send button
 * and on the surrounding layout go to an OnItemClickListener with codes 1 and 2, which leaves
 * sending and closing to that listener. On dismissal the keyboard is hidden and the activity
 * window's alpha goes back to 1.
 */
package com.dorrelor.happiness.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.utils.InputKeyBoardMethod;
import com.dorrelor.keephappylibliy.widget.configutil.DisplayUtils;
import com.dorrelor.keephappylibliy.widget.log.DLOG;

/**
 * 聊天输入框
 */

public class EditTextPop extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private View view;

    private OnItemClickListener mListener;

    private EditText et_input;

    private Button send_message;
    private TextView tv_titleName;
    private ImageView iv_share;
    private LinearLayout rl_editpop;
    private String content;

    private Activity context;
    private int navigationHeight;

    /**
     * 消失时收起输入法并恢复屏幕透明度
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            dismiss();
            if (et_input != null) {
                InputKeyBoardMethod.hideSoftInput(context, et_input);
            }
            setBackgroundAlpha(context, 1f);// 设置屏幕透明度
        }
    };

    public EditTextPop(final Activity context, View v, final String content, OnItemClickListener mListener) {
        this.context = context;
        // Looks up the bar height by its platform resource name. If the platform defines none, the
        // id is 0 and getDimensionPixelSize throws.
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationHeight = context.getResources().getDimensionPixelSize(resId);
        view = LayoutInflater.from(context).inflate(R.layout.edittext_popuwindow, null);
        Window win = context.getWindow();
        this.mListener = mListener;
        setContentView(view);
        this.content = content;
        // This changes the gravity of the activity's own window, not of the popup.
        win.setGravity(Gravity.LEFT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions, which setOutsideTouchable relies on.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        // Shown before the child views are looked up. The y offset from the top is the navigation
        // bar height plus 22 dp.
        showAtLocation(v, Gravity.TOP, 0, navigationHeight + DisplayUtils.dp2px(22));

        // PopupWindow keeps one dismiss listener, so this inner listener runs on dismissal rather
        // than the class's own onDismiss.
        setOnDismissListener(this.mDismissListener);

        et_input = (EditText) view.findViewById(R.id.et_input);
        et_input.requestFocus();

        send_message = (Button) view.findViewById(R.id.send_message);
        rl_editpop = (LinearLayout) view.findViewById(R.id.rl_editpop);

        tv_titleName = (TextView) view.findViewById(R.id.tv_titleName);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        tv_titleName.setText("家庭");
        iv_share.setVisibility(View.VISIBLE);

        send_message.setOnClickListener(this);
        rl_editpop.setOnClickListener(this);
        InputKeyBoardMethod.toggleSoftInput(et_input);//打开输入法

        // The prefill happens before the watcher is attached, so the initial text is not saved as
        // a draft until the user edits it.
        if (null != content && (0 != content.length())) {
            et_input.setText(content);
        }
        et_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DLOG.e("rrrrrr", s + "eeeeeee");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                DLOG.e("rrrrrr", s + "ffffffff");
            }

            @Override
            public void afterTextChanged(Editable s) {
                DLOG.e("rrrrrr", s + "uuuuuu");
                // Empty text clears the draft, and other text is stored trimmed, so "  hi " is
                // saved as "hi".
                if (TextUtils.isEmpty(s) || 0 == s.length()) {
                    BaseApplication.getApplication().saveSendFamilyMsg("");
                } else {
                    BaseApplication.getApplication().saveSendFamilyMsg(s.toString().trim());
                }
            }
        });
    }

    /**
     * 设置屏幕透明度 (设置添加屏幕的背景透明度)
     */
    public void setBackgroundAlpha(Activity context, float alpha) {
        // Writes the alpha of the activity window's layout params, where 1f is fully opaque.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(context, 1f);// 设置屏幕透明度(消失时设置)
    }


    @Override
    public void onClick(View v) {
        // Codes passed on are 1 for the send button and 2 for the container layout. mListener must
        // be non-null, or a tap throws.
        switch (v.getId()) {
            case R.id.rl_editpop:
                mListener.onItemClick(this, 2, et_input);
                break;
            case R.id.send_message:
                mListener.onItemClick(this, 1, et_input);
                break;
            default:
                break;
        }


    }

    /**
     * Receives the popup, a tap code and the input field, so the listener can read the text and
     * dismiss the window itself.
     */
    public interface OnItemClickListener {
        public void onItemClick(PopupWindow window, int id, EditText editText);
    }

}
