/*
 * Builds the home screen: a title plus a tab strip over a ViewPager with one ChildFragment per
 * channel, taken from the channel data kept by BaseApplication. The view and its tabs are set up
 * once and only rebound on later onCreateView calls, so the child pages are not rebuilt. Missing
 * or empty channel data leaves the pager without an adapter and shows a toast. Pausing releases
 * all videos, as each ChildFragment also does.
 */
package com.dorrelor.happiness.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.adapter.TabAdapter;
import com.dorrelor.happiness.base.BaseFragment;
import com.dorrelor.happiness.result.Channel;
import com.dorrelor.keephappylibliy.widget.smarttab.SmartTabLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class KeepHappyFragment extends BaseFragment implements View.OnClickListener {

    @BindView((R.id.tv_titleName))
    TextView tv_titleName;
    @BindView(R.id.tab_layout)
    SmartTabLayout stlTags;
    @BindView(R.id.vp_content)
    ViewPager vpTags;

    private View rootView;
    private Unbinder unbinder;
    private TabAdapter pageAdapter;
    private List<Channel> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once. Later calls rebind rootView without reloading the channels.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.keephappy_fragment, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initData();
            initClick();
        } else {
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    private void initClick() {


    }

    private void initData() {
        // Must run after ButterKnife.bind, since tv_titleName is filled only by the binding.
        tv_titleName.setText(getActivity().getString(R.string.happy_home));
        loadChannels();
    }

    private void loadChannels() {
        // Uses the child fragment manager so the channel pages belong to this fragment rather than
        // to the activity.
        pageAdapter = new TabAdapter(getChildFragmentManager());
        data = new ArrayList<Channel>();
        // The pager is filled only when the application already holds channel data with at least
        // one entry; otherwise only the toast below is shown.
        if (BaseApplication.getApplication().getChanelData() != null && BaseApplication.getApplication().getChanelData().getData().size() > 0) {
            data = BaseApplication.getApplication().getChanelData().getData();
            if (data.size() > 0 && data != null) {
                for (int k = 0; k < data.size(); k++) {
                    // One tab per channel, in the stored order: each page gets the channel id and
                    // the tab gets its title, so three channels give three tabs with index 0
                    // selected.
                    pageAdapter.addFragment(ChildFragment.newInstance(data.get(k).getId()), data.get(k).getTitle());
                }
                // Keeps up to six pages on each side of the current one alive, so switching
                // between nearby tabs does not recreate their ChildFragments.
                vpTags.setOffscreenPageLimit(6);
                vpTags.setAdapter(pageAdapter);
                vpTags.setCurrentItem(0);
                stlTags.setViewPager(vpTags);
                vpTags.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        } else {
            showToast("获取场景为空");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            default:
                break;

        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void settabState(int position, boolean isSelect, int vsProtraitInto) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; rootView is not dropped here, so the next onCreateView rebinds
        // the same view.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any video still playing in a channel page when the home screen is paused.
        JCVideoPlayer.releaseAllVideos();
    }
}
