package com.dorrelor.keephappylibliy.widget.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that measures to all its rows and never scrolls itself, for a grid inside a scrolling
 * parent (e.g. a list header).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
