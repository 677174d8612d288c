package com.dorrelor.keephappylibliy.widget.refresh;

import android.view.View;

/**
 * Allows a pull when the content is scrolled to its top; subclasses start the refresh.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
