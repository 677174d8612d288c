/*
 * Shows a load-more container's progress as one centred grey line of text. The container drives it
 * through the UI-handler callbacks: onLoading, onLoadFinish and onWaitToLoadMore each pick a text
 * with setState, then show or hide the text. Hiding makes only the TextView GONE, so the frame
 * itself stays in the layout. The bottom-margin methods read and write the frame's own layout
 * parameters.
 */
package com.dorrelor.keephappylibliy.widget.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrelor.keephappylibliy.R;
import com.dorrelor.keephappylibliy.widget.configutil.DisplayUtils;
import com.dorrelor.keephappylibliy.widget.refresh.IFooterListener;

/**
 * Footer line of a load-more list: loading, no more, empty, or tap to load. Hidden, it is one pixel
 * high.
 */
public class LoadMoreDefaultFooterView extends FrameLayout implements LoadMoreUIHandler, IFooterListener {
    /**
     * State codes for setState; STATUS_WAIT has no case of its own and falls to the default, the
     * tap-to-load text.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_WAIT = 3;

    private final TextView textView;

    public LoadMoreDefaultFooterView(Context context) {
        super(context);
        textView = new TextView(context);
        int pad = DisplayUtils.dp2px(12);
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One pixel even when hidden, so the list lays it out once its end is in view.
        setMinimumHeight(1);
        hide();
    }

    @Override
    public void setState(int state) {
        // Any code other than loading, empty and no-more, STATUS_WAIT included, shows the
        // tap-to-load text.
        switch (state) {
            case STATUS_LOADING:
                textView.setText(R.string.lib_load_more_loading);
                break;
            case STATUS_LOADED_EMPTY:
                textView.setText(R.string.lib_load_more_empty);
                break;
            case STATUS_LOADED_NO_MORE:
                textView.setText(R.string.lib_load_more_no_more);
                break;
            default:
                textView.setText(R.string.lib_load_more_click);
                break;
        }
    }

    @Override
    public void show() {
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        textView.setVisibility(View.GONE);
    }

    @Override
    public void setBottomMargin(int bottomMargin) {
        // If the current parameters carry no margins, a new MATCH_PARENT by WRAP_CONTENT set
        // replaces them, dropping the width and height the parent had given.
        MarginLayoutParams lp = getLayoutParams() instanceof MarginLayoutParams
                ? (MarginLayoutParams) getLayoutParams()
                : new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = bottomMargin;
        setLayoutParams(lp);
    }

    @Override
    public int getBottomMargin() {
        // 0 when the parameters carry no margins.
        return getLayoutParams() instanceof MarginLayoutParams ? ((MarginLayoutParams) getLayoutParams()).bottomMargin : 0;
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setState(STATUS_LOADING);
        show();
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // With more pages to come the line is hidden, since the next scroll to the end starts the
        // next load; otherwise it says whether the list came back empty or is complete.
        if (hasMore) {
            hide();
        } else {
            setState(empty ? STATUS_LOADED_EMPTY : STATUS_LOADED_NO_MORE);
            show();
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setState(STATUS_WAIT);
        show();
    }
}
