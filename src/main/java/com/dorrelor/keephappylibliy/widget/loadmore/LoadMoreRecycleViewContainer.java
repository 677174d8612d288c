/*
 * Watches the scrolling of the first RecyclerView child. When the last laid-out item reaches the
 * adapter's end, or the list cannot scroll further down, it either starts a load through the
 * LoadMoreHandler or, with auto-loading off, asks the UI handler to show a tap prompt. The loading
 * flag blocks repeat requests until loadMoreFinish stores the empty and more-pages state and
 * passes it on to the UI handler. Scroll events are also forwarded, in AbsListView terms, to an
 * optional OnScrollListener.
 */
package com.dorrelor.keephappylibliy.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.dorrelor.keephappylibliy.widget.recycle.WrapRecyclerView;

/**
 * Load-more container around its RecyclerView child: when the list reaches its end and more
 * pages remain, it calls {@link LoadMoreHandler#onLoadMore} once, until {@link #loadMoreFinish}.
 */
public class LoadMoreRecycleViewContainer extends LinearLayout implements LoadMoreContainer {
    private RecyclerView recyclerView;
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler uiHandler;
    private AbsListView.OnScrollListener scrollListener;
    private View footer;
    /**
     * True from performLoadMore until loadMoreFinish; while it is set, reaching the end and
     * tapping the footer both do nothing.
     */
    private boolean loading;
    /**
     * Starts false, so before the first loadMoreFinish no load starts unless the list is empty and
     * showLoadingForFirstPage is on.
     */
    private boolean hasMore;
    /**
     * Starts true so the first-page rule in onReachEnd can apply before any result arrives.
     */
    private boolean listEmpty = true;
    private boolean autoLoadMore = true;
    private boolean showLoadingForFirstPage;

    public LoadMoreRecycleViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first RecyclerView child in order; without one, no scroll listener is
        // installed and scrolling never starts a load.
        for (int i = 0; i < getChildCount() && recyclerView == null; i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(i);
            }
        }
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // RecyclerView's idle/dragging/settling numbers are AbsListView's idle/touch/fling.
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(null, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int count = rv.getChildCount();
                int total = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
                if (scrollListener != null) {
                    // The first visible position is the adapter position of the first child view,
                    // or 0 when no child is laid out; the AbsListView argument is null.
                    scrollListener.onScroll(null, count > 0 ? rv.getChildAdapterPosition(rv.getChildAt(0)) : 0, count, total);
                }
                // The last item laid out (the footer) is the end; scroll ranges are only estimates.
                int last = count > 0 ? rv.getChildAdapterPosition(rv.getChildAt(count - 1)) : -1;
                // Example: with 20 items including the footer, a last position of 19 is at least
                // 19 and triggers. onScrolled runs on every scroll step, so the loading flag is
                // what stops repeat loads.
                if (last >= total - 1 || !rv.canScrollVertically(1)) {
                    onReachEnd();
                }
            }
        });
    }

    /** Puts the built-in footer at the end of the list, on the given background colour (0: none). */
    public void useDefaultFooter(int backgroundColor) {
        LoadMoreDefaultFooterView view = new LoadMoreDefaultFooterView(getContext());
        // Colour 0 is fully transparent, so the footer then has no visible background.
        view.setBackgroundColor(backgroundColor);
        setLoadMoreView(view);
        setLoadMoreUIHandler(view);
    }

    private void onReachEnd() {
        // Skips while a load runs, and when no more pages remain, unless the list is empty and
        // showLoadingForFirstPage is on. Example: after loadMoreFinish(true, false) with that flag
        // on, reaching the end loads again.
        if (loading || (!hasMore && !(listEmpty && showLoadingForFirstPage))) {
            return;
        }
        if (autoLoadMore) {
            performLoadMore();
        } else if (uiHandler != null) {
            uiHandler.onWaitToLoadMore(this);
        }
    }

    private void performLoadMore() {
        // The flag is set before the handler runs, so a handler that calls loadMoreFinish
        // synchronously leaves it cleared.
        loading = true;
        if (uiHandler != null) {
            uiHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        listEmpty = emptyResult;
        this.hasMore = hasMore;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        showLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** The footer goes into a WrapRecyclerView's footers, otherwise under the list. A tap on it loads. */
    @Override
    public void setLoadMoreView(View view) {
        // Setting the same view again is ignored, so it is not added twice.
        if (footer == view) {
            return;
        }
        footer = view;
        if (recyclerView instanceof WrapRecyclerView) {
            ((WrapRecyclerView) recyclerView).addFooterView(view);
        } else {
            addView(view);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads only when no load is running and more pages are known to exist, so
                // unlike scrolling it ignores the first-page rule.
                if (!loading && hasMore) {
                    performLoadMore();
                }
            }
        });
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        uiHandler = handler;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }
}
