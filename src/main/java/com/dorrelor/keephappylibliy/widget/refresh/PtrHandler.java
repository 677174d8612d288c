package com.dorrelor.keephappylibliy.widget.refresh;

import android.view.View;

/**
 * Decides whether a pull may start and receives the refresh callback.
 */
public interface PtrHandler {
    /**
     * 检测是否可以进行下拉刷新
     *
     * @param frame
     * @param content
     * @param header
     * @return
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                              final View header);

    /**
     * 刷新回调
     *
     * @param frame
     */
    void onRefreshBegin(final PtrFrameLayout frame);

}
