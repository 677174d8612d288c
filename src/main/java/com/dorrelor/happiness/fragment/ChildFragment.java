/*
 * Shows one channel's article list with pull-to-refresh and automatic load-more, using the channel
 * id that newInstance put into the fragment arguments. The view and its list are built once and
 * kept in rootView, so coming back to the fragment reuses the loaded items. A refresh resets
 * pageNum to 1 and callBack replaces dataList, while reaching the end of the list raises pageNum
 * and moreCallback appends to the same dataList, which the adapter shares. Tapping an item opens
 * the detail screen for that article's id, and pausing releases all videos.
 */
package com.dorrelor.happiness.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.adapter.KeepHappyAdapter;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.bannerview.SlideShowView;
import com.dorrelor.happiness.base.BaseFragment;
import com.dorrelor.happiness.result.ArticleResult;
import com.dorrelor.happiness.result.BannerResult;
import com.dorrelor.happiness.result.DataResult;
import com.dorrelor.happiness.utils.ViewGT;
import com.dorrelor.keephappylibliy.widget.loadmore.LoadMoreContainer;
import com.dorrelor.keephappylibliy.widget.loadmore.LoadMoreHandler;
import com.dorrelor.keephappylibliy.widget.loadmore.LoadMoreRecycleViewContainer;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.dorrelor.keephappylibliy.widget.recycle.BaseRecyclerAdapter;
import com.dorrelor.keephappylibliy.widget.recycle.EmptyLayout;
import com.dorrelor.keephappylibliy.widget.recycle.WrapContentLinearLayoutManager;
import com.dorrelor.keephappylibliy.widget.recycle.WrapRecyclerView;
import com.dorrelor.keephappylibliy.widget.refresh.PtrClassicFrameLayout;
import com.dorrelor.keephappylibliy.widget.refresh.PtrDefaultHandler;
import com.dorrelor.keephappylibliy.widget.refresh.PtrFrameLayout;
import com.dorrelor.keephappylibliy.widget.refresh.PtrHandler;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ChildFragment extends BaseFragment implements View.OnClickListener,PtrHandler,LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener {


    @BindView(R.id.refresh_layout)
    PtrClassicFrameLayout refresh_layout;
    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer load_more;
    @BindView(R.id.wrvList)
    WrapRecyclerView wrvList;
    @BindView(R.id.rl_refreshloading)
    RelativeLayout rl_refreshloading;


    /**
     * Kept across onDestroyView so the next onCreateView can return the same view, already loaded,
     * instead of inflating a new one.
     */
    private View rootView;
    private Unbinder unbinder;
    private List<DataResult> dataList;
    private KeepHappyAdapter adapter;
    private String channelId;
    /**
     * Page last requested for this channel; initData resets it to 1, onLoadMore raises it, and a
     * failed load-more lowers it again.
     */
    private int pageNum = 1;
    private EmptyLayout emptyLayout;
    /**
     * Item count of the most recent first page, which moreCallback uses to decide whether a later
     * page came back short.
     */
    private int maxNum = 0;


    //获取轮播图的广告位的参数
    private View headerView;
    private SlideShowView banner_view;


    public static ChildFragment newInstance(String channelId) {
        ChildFragment fragment = new ChildFragment();
        Bundle bundle = new Bundle();
        // Stored under the same key that onCreateView reads back; a fragment made without
        // arguments leaves channelId null.
        bundle.putString("channels_id", channelId);
        fragment.setArguments(bundle);
        return fragment;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once. Later calls rebind the cached rootView without running
        // initView, so the first load is not repeated.
        if (rootView == null) {
            Bundle data = getArguments();
            if (data != null) {
                channelId = data.getString("channels_id");
            }
            rootView = inflater.inflate(R.layout.layout_child, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else {
            unbinder = ButterKnife.bind(this, rootView);
        }

        return rootView;
    }


    /**
     * Always asks for page 1, so the first load, the error button and pull-to-refresh all start
     * over from the top; the reply goes to callBack.
     */
    private void initData() {
        pageNum = 1;
        API.ins().getArticlesList("BaseFragment", channelId, pageNum + "", 0 + "", callBack);
    }


    private void initView() {
        wrvList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refresh_layout.disableWhenHorizontalMove(true);
        refresh_layout.setPtrHandler(this);
        load_more.useDefaultFooter(Color.TRANSPARENT);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        // The empty/error view sits over refresh_layout and shows a loading state until callBack
        // switches it to content, empty or error.
        emptyLayout = new EmptyLayout(getActivity(), refresh_layout);
        emptyLayout.setEmptyButtonShow(false);
        emptyLayout.showLoading();
        emptyLayout.setEmptyDrawable(R.drawable.ic_network_error);
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        // Created only if absent, and the adapter below gets this same list object, so later clear
        // and addAll calls change what it shows.
        if (dataList == null) {
            dataList = new ArrayList<DataResult>();
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        wrvList.setLayoutManager(layoutManager);
        adapter = new KeepHappyAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(this);
        wrvList.setAdapter(adapter);
        emptyLayout.setEmptyText("没有内容", "");
        // The first request is made only here, which onCreateView reaches once per fragment
        // instance.
        initData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }


    /**
     * Parses a banner reply and, only when it holds at least one item, inflates a header with a
     * SlideShowView, adds it above the list and gives it the items; a failed reply only shows
     * errmsg.
     */
    StringResponseCallback bannerCallBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            DLOG.e("-=-=-=fdfdf3333df", resultValue);
            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                BannerResult bannerResult = new Gson().fromJson(resultValue, BannerResult.class);
                if (bannerResult.getData() != null && bannerResult.getData().size() > 0) {
                    headerView = View.inflate(getActivity(), R.layout.banner_header, null);
                    banner_view = (SlideShowView) headerView.findViewById(R.id.banner_view);
                    wrvList.addHeaderView(headerView);
                    banner_view.setData(bannerResult.getData());

                }

            } else {
                showToast(errmsg);
            }
            return false;
        }
    };


    /**
     * 没有轮播图
     */
    StringResponseCallback callBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            // Called first so the pull header closes whether the reply succeeded or not.
            refresh_layout.refreshComplete();
            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                DLOG.i("-=-=-=-tag", "" + resultValue);
                rl_refreshloading.setVisibility(View.GONE);
                ArticleResult artical_result = new Gson().fromJson(resultValue, ArticleResult.class);
                // Cleared before the data is checked so a refresh replaces the old items; if the
                // reply has no data, the list ends up empty and the empty view is shown.
                dataList.clear();

                if (artical_result.getData() != null) {
                    // maxNum becomes the size of this same page, so the shorter-page check below
                    // compares the page with itself and takes the else branch.
                    maxNum = artical_result.getData().size();
                    dataList.addAll(artical_result.getData());
                    adapter.setListCount(dataList.size());
                    // The adapter is told to redraw unless the list is both scrolling and in a
                    // layout pass; in that case only setListCount has been updated.
                    if (wrvList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !wrvList.isComputingLayout()) {
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }

                    if (artical_result.getData().size() < maxNum) {
                        load_more.loadMoreFinish(false, false);
                    } else {
                        load_more.loadMoreFinish(false, true);
                    }
                    if (dataList.size() == 0) {
                        emptyLayout.showEmpty();
                    } else {
                        emptyLayout.showContent();
                    }
                } else {
                    emptyLayout.showEmpty();
                    if (wrvList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !wrvList.isComputingLayout()) {
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }


                }

            } else {
                rl_refreshloading.setVisibility(View.GONE);
                // A non-200 code or an empty body hides the loading bar and lets emptyLayout pick
                // the empty or error view from errcode.
                emptyLayout.showEmptyOrError(errcode);
                showToast(errmsg);
            }
            return false;

        }
    };


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        rl_refreshloading.setVisibility(View.GONE);
        // The page number advances before the request and goes back if the request fails.
        pageNum++;
        // Same request as initData but with the raised page number; the reply goes to
        // moreCallback, which appends instead of replacing.
        API.ins().getArticlesList("BaseFragment", channelId, pageNum + "", 0 + "", moreCallback);
    }

    StringResponseCallback moreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
            if (errCode == 200 && resultValue != null) {
                ArticleResult artical_more_result = new Gson().fromJson(resultValue, ArticleResult.class);
                // New items go after the old ones in the shared dataList; for example, 10 loaded
                // plus a page of 4 gives setListCount(14), and 4 < maxNum of 10 calls
                // loadMoreFinish(false, false).
                if (artical_more_result.getData() != null) {
                    dataList.addAll(artical_more_result.getData());
                    adapter.setListCount(dataList.size());
                    if (wrvList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !wrvList.isComputingLayout()) {
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }
                    if (artical_more_result.getData().size() < maxNum) {
                        load_more.loadMoreFinish(false, false);
                    } else {
                        load_more.loadMoreFinish(false, true);
                    }
                } else {

                    // A reply without a data list passes true as the first argument to the footer,
                    // and pageNum stays raised.
                    load_more.loadMoreFinish(true, false);

                }
            } else {
                // The failed page is asked for again at the next end of the list.
                pageNum--;
                load_more.loadMoreFinish(false, true);
                showToast(errMsg);
            }
            return false;
        }
    };

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks wrvList itself rather than the content argument, so a pull starts a refresh only
        // when the list cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, wrvList, header);
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The loading bar stays until callBack hides it on either outcome, or until onLoadMore
        // hides it.
        rl_refreshloading.setVisibility(View.VISIBLE);
        initData();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Without a network only a toast is shown and no detail screen opens.
        if (!isNetWork()) {
            showToast("当前没有网络");
            return;
        }
        // position must fall inside dataList; the detail screen gets that item's id and opens only
        // when isActiivtying(getActivity()) returns true.
        if (dataList != null && dataList.size() > 0 && dataList.size() > position) {
            if (isActiivtying(getActivity())) {
                ViewGT.gotoDetialActivity(getActivity(), dataList.get(position).getId(), false);

            }

        }


    }

    /**
     * The cached rootView is detached from its old parent so a later onCreateView can attach it
     * again. Unbinding nulls the bound view fields until onCreateView binds them again.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Releases every JCVideoPlayer video so playback stops when the fragment is paused.
        JCVideoPlayer.releaseAllVideos();
    }

}
