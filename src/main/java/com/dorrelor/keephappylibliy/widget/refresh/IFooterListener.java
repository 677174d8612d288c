/*
 * Contract for a bottom loading footer: its state, its visibility, and a bottom margin that can be
 * set and read back.
 */
package com.dorrelor.keephappylibliy.widget.refresh;

/**
 * 底部加载
 */

public interface IFooterListener {
    void setState(int state);

    void show();

    void hide();

    void setBottomMargin(int mBottomMargin);

    int getBottomMargin();
}
