/*
 * Frame preset with the text header: the constructor installs it as the header view and registers
 * it for the frame's status and position callbacks.
 */
package com.dorrelor.keephappylibliy.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh frame with the classic text header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
