package com.dorrelor.happiness.widget;

import android.view.View;

/**
 * The paged view that FlowIndicator names; only the listener type its indicators implement is used.
 */
public class ViewFlow {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
