package com.dorrelor.happiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Paged view container; holds the listener type its indicators implement.
 */
public class ViewFlow extends FrameLayout {

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
