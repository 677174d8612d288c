/*
 * Inflates the picture-source layout and wires its three rows to one listener by position. It then
 * shows the popup immediately, full width, at the bottom of the parent's window. The listener also
 * receives the popup so it can dismiss it; taps outside close it too.
 */
package com.dorrelor.happiness.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorrelor.happiness.R;

/**
 * Bottom popup to choose the picture source: camera (1), album (2) or cancel (0). Shows at once.
 */
public class SelectPicketPopuWindow extends PopupWindow {

    public SelectPicketPopuWindow(Activity context, View parent, final OnItemClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.select_picket_popuwindow, null);
        // The rows report their position: cancel 0, camera 1, album 2.
        int[] ids = {R.id.tv_cancel, R.id.tv_camera, R.id.tv_album};
        for (int i = 0; i < ids.length; i++) {
            // Copied to a final local so each click listener keeps its own row's position.
            final int position = i;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(SelectPicketPopuWindow.this, position);
                }
            });
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set before showAtLocation, because a popup's animation style is taken when it is shown.
        setAnimationStyle(R.style.popupwindow_anim_style);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnItemClickListener {
        void onItemClick(PopupWindow popupWindow, int position);
    }
}
