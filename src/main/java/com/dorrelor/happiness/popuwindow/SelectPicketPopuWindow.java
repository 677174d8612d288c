package com.dorrelor.happiness.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.utils.DisplayUtil;

/**
 * Bottom popup to choose the picture source: camera (1), album (2) or cancel (0). Shows at once.
 */
public class SelectPicketPopuWindow extends PopupWindow {

    public SelectPicketPopuWindow(Activity context, View parent, final OnItemClickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        String[] texts = {"拍照", "从相册选择", "取消"};
        final int[] positions = {1, 2, 0};
        for (int i = 0; i < texts.length; i++) {
            TextView row = new TextView(context);
            row.setText(texts[i]);
            row.setTextSize(16);
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER);
            row.setBackgroundColor(Color.WHITE);
            final int position = positions[i];
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(SelectPicketPopuWindow.this, position);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(50));
            lp.topMargin = position == 0 ? DisplayUtil.dip2px(8) : 1;
            root.addView(row, lp);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.popupwindow_anim_style);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnItemClickListener {
        void onItemClick(PopupWindow popupWindow, int position);
    }
}
