/*
 * Runs the app's main screen: three radio buttons switch a non-swiping view pager between three
 * tab pages, and leaving the family tab stops that page's playback. Setup happens in initView,
 * which must bind the views before building the pager. The back key goes to the video player first
 * and otherwise asks to confirm exiting. Videos are released on pause, and on destroy pending HTTP
 * requests are cancelled and the static instance is cleared.
 */
package com.dorrelor.happiness;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.dorrelor.happiness.adapter.FragmentAdapter;
import com.dorrelor.happiness.base.BaseActivity;
import com.dorrelor.happiness.fragment.FamilyFragment;
import com.dorrelor.happiness.fragment.KeepHappyFragment;
import com.dorrelor.happiness.fragment.MyFragment;
import com.dorrelor.happiness.utils.ActivityManager;
import com.dorrelor.keephappylibliy.widget.dialog.TipDialog;
import com.dorrelor.keephappylibliy.widget.viewutil.NoScrollViewPager;
import com.lzy.okhttputils.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity{
    //底部button
    private RadioButton id_main_baohappy;
    private RadioButton id_main_family;
    private RadioButton id_main_my;
    private NoScrollViewPager mViewPager;
    //适配器
    private FragmentAdapter adapter;
    //全局实例
    public static Activity instance = null;
    /**
     * Pager positions, matching the order pages are added in setAdater: keep-happy 0, family 1, my
     * 2.
     */
    public static final int TAB_MAIN_HALLY = 0;
    public static final int TAB_MAIN_FAMIALY = 1;
    public static final int TAB_MAIN_MY = 2;
    /**
     * Mirrors the pager's current page. setAdater starts it at the family tab.
     */
    public int currentTab;
    /**
     * Kept so onClick can stop its playback. It is null until setAdater runs.
     */
    private FamilyFragment familyFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // The static field points at the most recently created instance until it is destroyed.
         instance = this;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_main_baohappy:{
                currentTab = TAB_MAIN_HALLY;
                // Passing false jumps straight to the page with no scroll animation. The same
                // holds in the other two cases.
                mViewPager.setCurrentItem(TAB_MAIN_HALLY,false);
                break;
            }

            case R.id.id_main_family:{
                currentTab = TAB_MAIN_FAMIALY;
                mViewPager.setCurrentItem(TAB_MAIN_FAMIALY,false);
                break;
            }

            case R.id.id_main_my:{
                currentTab = TAB_MAIN_MY;
                mViewPager.setCurrentItem(TAB_MAIN_MY,false);
                break;
            }
            default:
                break;
        }
        // Runs after the switch, even for an unmatched view id, and compares the updated tab. For
        // example, tapping "my" sets currentTab to 2, which is not 1, so family playback stops. A
        // click while already off the family tab calls stopPlay again.
        if(currentTab != TAB_MAIN_FAMIALY){
            familyFragment.stopPlay();
        }
    }

    @Override
    public void initView(){
        // Order matters: setLisClick assigns mViewPager, which setAdater then uses.
        setLisClick();
        setAdater();

    }

    @Override
    public void initData() {

    }

    /**
     * 添加点击事件
     */
    private void setLisClick(){
        id_main_baohappy= (RadioButton)findViewById(R.id.id_main_baohappy);
        id_main_family= (RadioButton)findViewById(R.id.id_main_family);
        id_main_my= (RadioButton)findViewById(R.id.id_main_my);
        mViewPager= (NoScrollViewPager) findViewById(R.id.id_main_view_page);
        id_main_baohappy.setOnClickListener(this);
        id_main_family.setOnClickListener(this);
        id_main_my.setOnClickListener(this);
    }

    /**
     * 绑定适配器
     */
    private void setAdater(){
        KeepHappyFragment keepHappyFragment = new KeepHappyFragment();
        familyFragment = new FamilyFragment();
        MyFragment myFragment = new MyFragment();
        List<Fragment>  fragments = new ArrayList<Fragment>();
        fragments.add(keepHappyFragment);
        fragments.add(familyFragment);
        fragments.add(myFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive from any position. Page fragments
        // are therefore not torn down when tabs change, and familyFragment stays the live page.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(TAB_MAIN_FAMIALY);
        currentTab = TAB_MAIN_FAMIALY;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling is skipped: a video
        // player takes the press itself (leaving fullscreen), otherwise the exit dialog shows.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK)// 监听keyCode是否是返回键
        {
            // backPress is false when no player took the press, for example when none is
            // fullscreen. Only then is the exit dialog shown.
            if (!JCVideoPlayer.backPress()) {
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出逻辑
     */
    private void exitApp(){
        TipDialog dialog = new TipDialog(this);
        dialog.setTextDes("确定退出保幸福程序");
        dialog.setButton1(getString(R.string.action_ok), new TipDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(View button, TipDialog dialog) {
                // The confirm button exits through the app's activity manager, then releases any
                // videos, notifies the analytics agent that the process is ending, and closes the
                // dialog.
                ActivityManager.ins().AppExit(MainActivity.this, false);
                // 退出播放
                JCVideoPlayer.releaseAllVideos();
                MobclickAgent.onKillProcess(MainActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setButton2(getString(R.string.action_cancel), new TipDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(View button, TipDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video once the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Uses the same check as onKeyDown, falling back to the default back handling when no
        // player takes the press.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending HTTP requests tagged with TAG, and those of its tab pages, so their
        // callbacks don't reach a destroyed activity or its unbound page views.
        OkHttpUtils.getInstance().cancelTag(TAG);
        OkHttpUtils.getInstance().cancelTag("BaseFragment");
        // Clears the field only if it still points here, so an older instance being destroyed late
        // doesn't wipe a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
