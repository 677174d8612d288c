/*
 * Callbacks a pull-to-refresh frame uses to update its UI at the reset, prepare, begin and
 * complete stages, and on position changes with touch state, status byte and indicator.
 */
package com.dorrelor.keephappylibliy.widget.refresh;

import com.dorrelor.keephappylibliy.widget.refresh.indicator.PtrIndicator;

public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

}
