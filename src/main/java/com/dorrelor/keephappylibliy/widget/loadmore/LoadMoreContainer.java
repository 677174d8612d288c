/*
 * Methods a list container implements so a LoadMoreHandler can be told to load the next page and a
 * LoadMoreUIHandler can show progress; loadMoreFinish reports whether the last load was empty and
 * whether more remain.
 */
package com.dorrelor.keephappylibliy.widget.loadmore;

import android.view.View;
import android.widget.AbsListView;

/**
 * An container should implement this. So, {@link LoadMoreHandler} could work.
 */
public interface LoadMoreContainer {

    public void loadMoreFinish(boolean emptyResult, boolean hasMore);

    public void setLoadMoreHandler(LoadMoreHandler handler);

    public void setShowLoadingForFirstPage(boolean showLoading);

    public void setAutoLoadMore(boolean autoLoadMore);

    public void setLoadMoreView(View view);

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    public void setOnScrollListener(AbsListView.OnScrollListener listener);

}
