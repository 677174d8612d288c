package com.dorrelor.keephappylibliy.widget.recycle;

import android.support.v7.widget.RecyclerView;

/**
 * Row dividers of the lists; the adapters say through {@link VisibilityProvider} where none is drawn.
 */
public class FlexibleDividerDecoration {

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
