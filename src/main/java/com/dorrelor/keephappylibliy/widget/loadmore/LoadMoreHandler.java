package com.dorrelor.keephappylibliy.widget.loadmore;

/**
 * Assign this handler to allow our framework to work.
 */
public interface LoadMoreHandler {

    /**
     * The container is passed so the handler can report back through loadMoreFinish.
     */
    void onLoadMore(LoadMoreContainer loadMoreContainer);

}
