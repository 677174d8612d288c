package com.dorrelor.keephappylibliy.widget.refresh.indicator;

/**
 * Position of a pull: how far the content is pulled down, the header height and the line past
 * which a release starts a refresh.
 */
public class PtrIndicator {
    private static final float RATIO_TO_REFRESH = 1.2f;

    private int currentPos;
    private int lastPos;
    private int headerHeight;
    private boolean underTouch;

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    public void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
    }

    public int getOffsetToRefresh() {
        return (int) (headerHeight * RATIO_TO_REFRESH);
    }

    public boolean isOverOffsetToRefresh() {
        return currentPos >= getOffsetToRefresh();
    }

    public boolean isInStartPosition() {
        return currentPos == 0;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public void setUnderTouch(boolean underTouch) {
        this.underTouch = underTouch;
    }
}
