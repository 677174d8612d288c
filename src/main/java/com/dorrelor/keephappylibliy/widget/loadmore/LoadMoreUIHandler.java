/*
 * Callbacks a footer view implements to show load-more states: loading, finished (empty, or with
 * or without more), and waiting for the next load.
 */
package com.dorrelor.keephappylibliy.widget.loadmore;

public interface LoadMoreUIHandler {

    public void onLoading(LoadMoreContainer container);

    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    public void onWaitToLoadMore(LoadMoreContainer container);

    // load finish
    public static final int STATUS_LOADED_EMPTY = 1;
    public static final int STATUS_LOADED_NO_MORE = 2;
}
