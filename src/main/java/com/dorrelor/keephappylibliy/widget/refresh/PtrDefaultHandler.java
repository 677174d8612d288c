package com.dorrelor.keephappylibliy.widget.refresh;

import android.view.View;

/**
 * The default pull rule: the content may be pulled down when it is scrolled to its top.
 */
public abstract class PtrDefaultHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
