/*
 * Plays one video passed in the launching intent. initView reads the DataTimeLine extra, and
 * initData, which relies on it, wires the back control, sets the title and hands the item to the
 * player. Playback is released whenever the screen pauses.
 */
package com.dorrelor.happiness.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.base.BaseActivity;
import com.dorrelor.happiness.result.DataTimeLine;
import com.dorrelor.keephappylibliy.widget.recycle.BaseRecyclerAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class PlayVideo_Activity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener{

    /**
     * Filled from the "goto_playpage" serializable extra; setPlaySource dereferences it, so the
     * intent must carry it.
     */
    private DataTimeLine data;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_ivback)
    RelativeLayout rl_ivback;
    @BindView(R.id.tv_titleName)
    TextView tv_titleName;

    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard jcVideoPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.play_video_activity;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ivback:
                if (this != null && !this.isFinishing()) {
                    finish();
                }
                break;

        }
    }

    @Override
    public void initData() {
        initOnClick();
        iv_back.setVisibility(View.VISIBLE);
        tv_titleName.setText(getString(R.string.video_list));
        setPlaySource(data);
    }

    private void initOnClick() {
        rl_ivback.setOnClickListener(this);
    }

    @Override
    public void initView() {

        data= (DataTimeLine) getIntent().getSerializableExtra("goto_playpage");
    }

    /**
     * Both parts are optional: the URL is set only when non-empty, and the cover is loaded into
     * the thumbnail only when non-empty, but the player is prepared either way.
     */
    private void setPlaySource(DataTimeLine video) {

        if (video.getVideo() != null && !TextUtils.isEmpty(video.getVideo())) {
            jcVideoPlayer.setUp(video.getVideo(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        }
        if (video.getVideo_cover() != null && !TextUtils.isEmpty(video.getVideo_cover())) {
            Glide.with(jcVideoPlayer.getContext()).load(video.getVideo_cover()).into(jcVideoPlayer.thumbImageView);
        }
        jcVideoPlayer.prepareMediaPlayer();
    }



    @Override
    public void onItemClick(View view, int position, long id) {

    }
    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBackPressed so the player gets the first chance to handle
        // it; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
        }
        return false;
    }
    //退出activity，清空视频
    public void stopPlay(){
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players here stops playback whenever the screen leaves the foreground, not
        // only when it closes.
        JCVideoPlayer.releaseAllVideos();
    }
}
