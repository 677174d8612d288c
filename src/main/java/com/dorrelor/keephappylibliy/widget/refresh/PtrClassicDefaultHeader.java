/*
 * Gray, centred text view that serves as the pull-to-refresh header and, as a UI handler of the
 * frame, swaps its prompt on each callback: the pull prompt on reset and prepare, the refreshing
 * text on begin, the completion text on complete, and the release prompt while a finger holds the
 * pull past the refresh line.
 */
package com.dorrelor.keephappylibliy.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.dorrelor.keephappylibliy.R;
import com.dorrelor.keephappylibliy.widget.configutil.DisplayUtils;
import com.dorrelor.keephappylibliy.widget.refresh.indicator.PtrIndicator;

/**
 * Header line of the classic frame: 下拉刷新, 释放刷新, 正在刷新, 刷新完成 as the pull goes on.
 */
public class PtrClassicDefaultHeader extends TextView implements PtrUIHandler {

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        int pad = DisplayUtils.dp2px(15);
        setPadding(pad, pad, pad, pad);
        // Minimum height of three paddings, that is 45dp.
        setMinHeight(pad * 3);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setText(R.string.lib_ptr_pull_down);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText(R.string.lib_ptr_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText(R.string.lib_ptr_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText(R.string.lib_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText(R.string.lib_ptr_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only a finger-held pull in the prepare status switches prompts; during loading or after
        // completion the text set by those callbacks stays while the header moves.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            setText(ptrIndicator.isOverOffsetToRefresh() ? R.string.lib_ptr_release : R.string.lib_ptr_pull_down);
        }
    }
}
