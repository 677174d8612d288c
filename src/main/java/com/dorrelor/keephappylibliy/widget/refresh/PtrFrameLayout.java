/*
 * Pull-to-refresh container that offsets the header and content by a pull distance kept in a
 * PtrIndicator. dispatchTouchEvent turns drags into moveTo calls and a release into onRelease,
 * while animateTo drives the scroller runnable toward zero or the header height. The status goes
 * from init to prepare when the pull leaves zero, to loading on a release past the refresh line,
 * to complete on refreshComplete, and back to init when prepare or complete reaches zero; the UI
 * handlers hear each change.
 */
package com.dorrelor.keephappylibliy.widget.refresh;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dorrelor.keephappylibliy.widget.refresh.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame: a header above the content children. A downward drag that the
 * {@link PtrHandler} allows pulls the content down; released past the refresh line it calls
 * onRefreshBegin, and {@link #refreshComplete()} scrolls back.
 */
public class PtrFrameLayout extends FrameLayout {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this: a 17px drag moves the content round(17 / 1.7) = 10px.
     */
    private static final float RESISTANCE = 1.7f;
    private static final int SCROLL_MS = 250;

    private final PtrIndicator indicator = new PtrIndicator();
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final int touchSlop;
    private PtrHandler ptrHandler;
    private View header;
    private byte status = PTR_STATUS_INIT;
    private boolean disableWhenHorizontalMove;
    private boolean preventForHorizontal;
    /**
     * True while this frame, not its children, owns the drag.
     */
    private boolean pulling;
    private float downX, downY, lastY;
    private int scrollFrom, scrollTarget;
    private long scrollStart;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            float f = Math.min(1f, (SystemClock.uptimeMillis() - scrollStart) / (float) SCROLL_MS);
            // Quadratic ease-out: halfway through (125ms) eased is 0.75, so a return from 300 to 0
            // stands at 300 - 300 * 0.75 = 75. The last frame has f = 1 and lands exactly on the
            // target.
            float eased = 1f - (1f - f) * (1f - f);
            moveTo(Math.round(scrollFrom + (scrollTarget - scrollFrom) * eased));
            if (f < 1f) {
                postDelayed(this, 16);
            }
        }
    };

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Null and repeated handlers are skipped, so each one gets every callback once, in
        // registration order.
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The first child that is not the header. */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** With true, a drag that starts sideways goes to the content (e.g. a pager) and never pulls. */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts children back at unshifted places, so the pull is reapplied: content
        // down by the position, header by the position minus its height so its bottom meets the
        // content's top.
        if (header != null) {
            indicator.setHeaderHeight(header.getMeasuredHeight());
        }
        int y = indicator.getCurrentPosY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.offsetTopAndBottom(child == header ? y - child.getMeasuredHeight() : y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContentView();
        if (!isEnabled() || header == null || content == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running return, leaving the content where the finger caught it;
                // returning true keeps the moves coming to this frame even if no child takes the
                // down.
                removeCallbacks(scroller);
                downX = e.getX();
                downY = lastY = e.getY();
                indicator.setUnderTouch(true);
                preventForHorizontal = false;
                pulling = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                int pos = indicator.getCurrentPosY();
                // Checked only at rest before a pull: a move past the slop and more sideways than
                // vertical hands the rest of the gesture to the children.
                if (disableWhenHorizontalMove && !pulling && !preventForHorizontal && pos == 0) {
                    float ax = Math.abs(e.getX() - downX);
                    preventForHorizontal = ax > touchSlop && ax > Math.abs(e.getY() - downY);
                }
                if (preventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                if (!pulling) {
                    // At rest a pull needs downward travel past the slop and the handler's
                    // consent, a null handler counting as consent; once the content is pulled
                    // down, any move continues the pull.
                    boolean startDown = pos == 0 && e.getY() - downY > touchSlop
                            && (ptrHandler == null || ptrHandler.checkCanDoRefresh(this, content, header));
                    if (!startDown && pos == 0) {
                        return super.dispatchTouchEvent(e);
                    }
                    pulling = true;
                    // Children get a cancel so they drop their own scroll or press.
                    sendToChildren(e, MotionEvent.ACTION_CANCEL);
                }
                moveTo(pos + Math.round(dy / RESISTANCE));
                if (indicator.getCurrentPosY() == 0 && dy < 0) {
                    // Pushed back to the top: the content scrolls again from here.
                    pulling = false;
                    // A new pull must again travel a slop downward from here, and the synthetic
                    // down restarts the children's gesture.
                    downY = e.getY();
                    sendToChildren(e, MotionEvent.ACTION_DOWN);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.setUnderTouch(false);
                // Cleared before onRelease so the moves it causes report no touch.
                if (indicator.getCurrentPosY() > 0) {
                    onRelease();
                }
                if (pulling) {
                    pulling = false;
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void sendToChildren(MotionEvent e, int action) {
        MotionEvent copy = MotionEvent.obtain(e);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void onRelease() {
        // Only a pull in the prepare status released at or past 1.2 times the header height, e.g.
        // 162px for a 135px header, starts a refresh; the header is then held fully shown.
        if (status == PTR_STATUS_PREPARE && indicator.isOverOffsetToRefresh()) {
            status = PTR_STATUS_LOADING;
            for (PtrUIHandler h : uiHandlers) {
                h.onUIRefreshBegin(this);
            }
            animateTo(indicator.getHeaderHeight());
            if (ptrHandler != null) {
                ptrHandler.onRefreshBegin(this);
            }
        } else {
            // A pull released during loading settles back to the header height; in any other case
            // it returns to zero.
            animateTo(status == PTR_STATUS_LOADING ? indicator.getHeaderHeight() : 0);
        }
    }

    /** Ends a refresh: the header shows completion and the content scrolls back to the top. */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshComplete(this);
        }
        // With the finger still down the return waits for the release, which onRelease then sends
        // to zero since the status is complete.
        if (!indicator.isUnderTouch()) {
            animateTo(0);
        }
    }

    private void animateTo(int to) {
        removeCallbacks(scroller);
        scrollFrom = indicator.getCurrentPosY();
        scrollTarget = to;
        // Jumps when already at the target or detached; the explicit tryReset covers the case
        // moveTo skips, as when a refresh completes at zero.
        if (scrollFrom == to || !ViewCompat.isAttachedToWindow(this)) {
            moveTo(to);
            tryReset();
            return;
        }
        scrollStart = SystemClock.uptimeMillis();
        post(scroller);
    }

    private void moveTo(int to) {
        to = Math.max(0, to);
        int delta = to - indicator.getCurrentPosY();
        if (delta == 0) {
            return;
        }
        indicator.setCurrentPos(to);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
        // lastPos is the position before this move, so this fires on the first move away from zero
        // in the init status.
        if (status == PTR_STATUS_INIT && indicator.getLastPosY() == 0) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : uiHandlers) {
                h.onUIRefreshPrepare(this);
            }
        }
        for (PtrUIHandler h : uiHandlers) {
            h.onUIPositionChange(this, indicator.isUnderTouch(), status, indicator);
        }
        tryReset();
    }

    private void tryReset() {
        // A return to zero while loading is left alone, keeping the refresh under way.
        if (indicator.isInStartPosition() && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler h : uiHandlers) {
                h.onUIReset(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scroller);
    }
}
