/*
 * Builds a horizontal strip of emoji icons, one per name in items, and shows it at once above the
 * anchor with right edges aligned. The strip is sized to its content but no wider than the screen.
 * A tap reports the name and index with the popup itself, which stays open for the caller to
 * dismiss.
 */
package com.dorrelor.happiness.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.utils.DisplayUtil;
import com.dorrelor.keephappylibliy.widget.utils.EmotionUtils;

/**
 * Row of emoji shown just above the anchor; a tap reports the emoji name and its index.
 */
public class SelectEmojiPopuWindow extends PopupWindow {

    public SelectEmojiPopuWindow(Activity context, View anchor, final String[] items, final OnItemClickListener listener) {
        super(context);
        // Each icon is 40dp square with 6dp padding on every side, so five items need a 200dp
        // strip.
        int size = DisplayUtil.dip2px(40);
        int pad = DisplayUtil.dip2px(6);
        View view = LayoutInflater.from(context).inflate(R.layout.select_emoji_popuwindow, null);
        LinearLayout root = (LinearLayout) view.findViewById(R.id.ll_emoji);
        for (int i = 0; i < items.length; i++) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(EmotionUtils.getImgByName(EmotionUtils.EMOTION_CLASSIC_TYPE, items[i]));
            icon.setPadding(pad, pad, pad, pad);
            icon.setContentDescription(items[i]);
            final int position = i;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(SelectEmojiPopuWindow.this, items[position], position);
                }
            });
            root.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        // Measured before showing, because placement needs the strip's size. The x offset, anchor
        // width minus popup width, lines up the right edges. Shifting up by the anchor height plus
        // the strip height puts the popup above the anchor instead of below it.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = Math.min(root.getMeasuredWidth(), context.getResources().getDisplayMetrics().widthPixels);
        setContentView(view);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches to close the popup; a transparent one keeps
        // the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showAsDropDown(anchor, anchor.getWidth() - width, -anchor.getHeight() - root.getMeasuredHeight());
    }

    public interface OnItemClickListener {
        void onItemClick(PopupWindow popupWindow, String emoji, int position);
    }
}
