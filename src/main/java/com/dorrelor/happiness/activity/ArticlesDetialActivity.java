/*
 * Shows one article's detail screen. It reads an article id and a "gopage" flag from the launching
 * intent, then requests the article from the API. From the parsed response it fills the header,
 * web content, video player, family-member list and recommended-article list. Sharing builds its
 * text from the response's type and title, through the forward button or a SHARE_WX event, while a
 * SHARE_FAMILY_TIMELINE event posts a save request and broadcasts success on EventBus. The
 * response callback sets the shared fields data and type, and the share paths, onItemClick and
 * setPlaySource read them.
 */
package com.dorrelor.happiness.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.adapter.ArticlesDetialAdapter;
import com.dorrelor.happiness.adapter.ListViewForArticlesDetial;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.base.BaseActivity;
import com.dorrelor.happiness.eventbus.MessageEvent;
import com.dorrelor.happiness.result.ArticlesDataResult;
import com.dorrelor.happiness.result.ArticlesDetialResult;
import com.dorrelor.happiness.result.DataResult;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.happiness.roundimg.RoundedImageView;
import com.dorrelor.happiness.sharedialog.CustomShareBoard;
import com.dorrelor.happiness.sharedialog.ShareAll_Dilaog;
import com.dorrelor.happiness.sharewx.ShareWx;
import com.dorrelor.happiness.utils.ActivityManager;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.ViewGT;
import com.dorrelor.happiness.view.LSWebView;
import com.dorrelor.keephappylibliy.widget.dialog.LoadingDialog;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.listview.ListViewForScrollView;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.dorrelor.keephappylibliy.widget.recycle.BaseRecyclerAdapter;
import com.dorrelor.keephappylibliy.widget.recycle.WrapContentLinearLayoutManager;
import com.dorrelor.keephappylibliy.widget.recycle.WrapRecyclerView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章详情
 */
public class ArticlesDetialActivity extends BaseActivity implements LSWebView.onReceiveInfoListener, LSWebView.OnOpenUrlListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Visible only when the screen was not opened with "gopage" true; a click finishes this
     * activity through ActivityManager.
     */
    @BindView(R.id.bt_gohome)
    Button bt_gohome;
    @BindView(R.id.bt_shareall)
    Button bt_shareall;
    @BindView(R.id.tv_articlesname)
    TextView tv_articlesname;//文章作者
    @BindView(R.id.tv_childdes)
    TextView tv_childdes;//文章里面的家庭成员信息
    @BindView(R.id.tv_click)
    TextView tv_click;//总的访问量
    @BindView(R.id.tv_detialtitle)
    TextView tv_detialtitle;
    @BindView(R.id.articles_header)
    RoundedImageView articles_header;
    @BindView(R.id.listview_content)
    ListViewForScrollView listview_content;//家庭成员名字和关系
    /**
     * Visible only when "gopage" is true, in which case the home and share-all buttons are hidden
     * instead.
     */
    @BindView(R.id.bt_forward)
    Button bt_forward;
    @BindView(R.id.rl_ivback)
    RelativeLayout rl_ivback;
    @BindView(R.id.webview)
    LSWebView mWebView;
    /**
     * Holds the recommended articles from the detail response; the whole block ll_articlelist is
     * hidden when there are none.
     */
    @BindView(R.id.detial_listview)
    WrapRecyclerView detial_listview;
    @BindView(R.id.ll_articlelist)
    LinearLayout ll_articlelist;//用于判断是否有相关的推荐
    @BindView(R.id.tv_titleName)
    TextView tv_titleName;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.ll_detialtitle)
    LinearLayout ll_detialtitle;
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard jcVideoPlayer;
    @BindView(R.id.video_layout)
    FrameLayout mVideoLayout;
    /**
     * Shown once a response carries data and hidden when the data part is null; untouched on a
     * failed request.
     */
    @BindView(R.id.ll_share)
    RelativeLayout ll_share;
    private ArticlesDetialAdapter articlesDetialAdapter;
    private ListViewForArticlesDetial listViewForArticlesDetialAdapter;
    /**
     * Backing list for the recommended articles; cleared at the start of every detail response and
     * refilled from it, and onItemClick indexes into it by position.
     */
    private List<DataResult> dataList;
    /**
     * Built in the same order and size as the response's child_modify list, one entry per member
     * carrying that member's id and a child flag of true.
     */
    private List<FamilyPersonResult> familyPersonList;
    /**
     * Null until a detail response with data arrives; the share paths refuse to run without it and
     * an id.
     */
    private ArticlesDataResult data;
    private LoadingDialog loadingDialog;
    private String articlesId;
    /**
     * Read from the "gopage" intent extra, false when absent; decides which bottom buttons
     * initView shows.
     */
    private boolean page;
    /**
     * Starts as "1" and is replaced by the response's type. "1" shares the article title, "0" a
     * fixed phrase, and any other value leaves shareDes at its previous text (initially empty).
     */
    private String type = "1";
    private String shareDes = "";

    @Override
    protected int getLayoutId() {
        return R.layout.articlesdetial_layout;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initClick; the back layout goes through
        // onBackPressed so web history and the video player get the press first.
        switch (v.getId()) {
            case R.id.bt_forward:
                if (data != null && data.getId() != null && this != null && !isFinishing()) {
                    if (type.equals("1")) {
                        shareDes = data.getTitle();
                    } else if (type.equals("0")) {
                        shareDes = "保幸福专家为我家宝定制的服务方案";
                    }
                    ShareWx shareBoard = new ShareWx(this);
                    // The link is the base returned by API.ins().share for SHARE_ARTICLES with
                    // "id=" and the article id appended, so id "42" gives that base followed by
                    // "id=42". Title and description are both shareDes.
                    shareBoard.setShareInfo(shareDes, shareDes, data.getImg_head(), "", AppKey.SHARE_ARTICLES, API.ins().share(AppKey.SHARE_ARTICLES) + "id=" + data.getId());
                    shareBoard.setOnShareSuccessListener(new ShareWx.OnShareSuccessListener() {
                        @Override
                        public void onSuccess(SHARE_MEDIA share_media) {
                            // Only QQ, WeChat and QZone successes produce the toast; any other
                            // platform is ignored.
                            if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE) {
                                showToast("分享成功");
                            }
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            if (share_media == SHARE_MEDIA.QQ) {

                            } else if (share_media == SHARE_MEDIA.WEIXIN) {

                            } else if (share_media == SHARE_MEDIA.QZONE) {
                            }
                        }
                    });
                }
                break;
            case R.id.bt_shareall://点击分享
                if (this != null && !isFinishing()) {
                    // Opens the share-all popup keyed with SHARE_ARTICLES.
                    ShareAll_Dilaog share_all = new ShareAll_Dilaog(this, AppKey.SHARE_ARTICLES);
                    share_all.showPopup();
                }
                break;
            case R.id.bt_gohome:
                if (this != null && !isFinishing()) {
                    // Closes this screen by class through ActivityManager rather than calling
                    // finish directly.
                    ActivityManager.ins().finishActivity(ArticlesDetialActivity.class);
                }
                break;
            case R.id.rl_ivback:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 分享文章
     */
    private void saveArticles() {
        // Without a loaded article id nothing is sent and no dialog appears; otherwise the loading
        // dialog stays up until ArticlesCallBack hides it on either branch.
        if (data != null && data.getId() != null) {
            showLoadingDialog(R.string.share_articlesdes);
            API.ins().saveArticles(TAG, data.getId(), ArticlesCallBack);
        }
    }

    /**
     * 分享文章接口请求回调
     */
    StringResponseCallback ArticlesCallBack = new StringResponseCallback() {

        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            DLOG.e("-=-=-=343fdf-=-=-", resultValue);
            // Success needs status 200 and a non-empty body. It then posts
            // ARTICLES_SHARE_SUCCESS_INDEX so other subscribers can react, and any other outcome
            // shows the server's errmsg.
            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.ARTICLES_SHARE_SUCCESS_INDEX));
                hideLoadingDialog();
                showToast("分享成功");
            } else {
                hideLoadingDialog();
                showToast(errmsg);
            }
            return false;
        }
    };

    /**
     * Runs on the main thread and receives events only between registration in initView and
     * unregistration in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.what) {
            case MessageEvent.SHARE_WX:
                // Like the forward button, sharing waits for the detail response with an id.
                if (data == null || data.getId() == null) {
                    break;
                }
                if (type.equals("1")) {
                    shareDes = data.getTitle();
                } else if (type.equals("0")) {
                    shareDes = "保幸福专家为我家宝定制的服务方案";
                }
                // Uses CustomShareBoard, which is shown here, with the same text, image and link
                // rules as the forward button.
                CustomShareBoard shareBoard = new CustomShareBoard(this);
                shareBoard.setShareInfo(shareDes, shareDes, data.getImg_head(), "", AppKey.SHARE_ARTICLES, API.ins().share(AppKey.SHARE_ARTICLES) + "id=" + data.getId());
                shareBoard.showPopup();
                shareBoard.setOnShareSuccessListener(new CustomShareBoard.OnShareSuccessListener() {
                    @Override
                    public void onSuccess(SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE) {
                            showToast("分享成功");
                        }
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.QQ) {

                        } else if (share_media == SHARE_MEDIA.WEIXIN) {

                        } else if (share_media == SHARE_MEDIA.QZONE) {
                        }
                    }
                });
                break;
            case MessageEvent.SHARE_FAMILY_TIMELINE:
                // Checks connectivity before saveArticles so an offline tap only shows a toast and
                // no loading dialog.
                if (!isConnected()) {
                    showToast("当前没有网络");
                } else {
                    saveArticles();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void initView() {
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        iv_share.setVisibility(View.GONE);
        // The share icon is hidden just above, yet still gets a listener that opens
        // CirclePublicActivity.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ArticlesDetialActivity.this, CirclePublicActivity.class);
                startActivity(intent);
            }
        });
        // Hidden only by the detail response callback, on success or failure.
        showLoadingDialog();
        // setData must run first: it creates dataList, which setAdapter hands to the adapter, and
        // it reads page, which the branch below uses.
        setData();
        setAdapter();
        setWebView();
        initClick();
        if (page) {
            bt_shareall.setVisibility(View.GONE);
            bt_gohome.setVisibility(View.GONE);
            bt_forward.setVisibility(View.VISIBLE);
            bt_forward.setBackgroundResource(R.mipmap.bigforgetperson);
        } else {
            bt_shareall.setVisibility(View.VISIBLE);
            bt_gohome.setVisibility(View.VISIBLE);
            bt_forward.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {
        // Vertical, non-reversed layout that sizes to its content.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayout.VERTICAL, false);
        detial_listview.setLayoutManager(layoutManager);
        articlesDetialAdapter = new ArticlesDetialAdapter(this, dataList);
        articlesDetialAdapter.setOnItemClickListener(this);
        detial_listview.setAdapter(articlesDetialAdapter);
    }

    private void setData() {
        // The intent extras read here are "gopage" and "detialid"; a missing id leaves articlesId
        // null, and requestArticlesDetialData then sends nothing.
        page = getIntent().getBooleanExtra("gopage", false);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        articlesId = getIntent().getStringExtra("detialid");
        iv_back.setVisibility(View.VISIBLE);
        tv_titleName.setText("文章详情");

    }

    private void setWebView() {
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setInterceptBack(true);
        // Registers this activity for the web view's title, icon, error, link and share callbacks,
        // all of which are left empty below, so none of them changes this screen.
        mWebView.setOnReceiveInfoListener(this);
        mWebView.setOnOpenUrlListener(this);
    }

    private void initClick() {
        rl_ivback.setOnClickListener(this);
        bt_forward.setOnClickListener(this);
        bt_gohome.setOnClickListener(this);
        bt_shareall.setOnClickListener(this);
    }

    @Override
    public void initData() {
        requestArticlesDetialData();
    }


    @Override
    public void showLoadingLayout() {

    }

    @Override
    public void hideLoadingLayout() {

    }

    @Override
    public void onOpenUrl(String url) {

    }

    @Override
    public void onReceivedError() {

    }

    @Override
    public void OnReceiveTitle(String title) {

    }

    @Override
    public void onReceiveIcon(Bitmap icon) {

    }

    @Override
    public void setShareInfo(String title, String desc, String image) {

    }

    /**
     * 文章详情接口数据请求
     */
    private void requestArticlesDetialData() {
        // Sends the detail request only when an id arrived through the intent; the reply goes to
        // requestArticlesCallBack.
        if (articlesId != null) {
            API.ins().getArticlesDetial(TAG, articlesId, requestArticlesCallBack);
        }
    }

    StringResponseCallback requestArticlesCallBack = new StringResponseCallback() {

        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            // The backing list is cleared before the status is checked, so even a failed response
            // empties it.
            dataList.clear();
            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                DLOG.i("-=-=-=fsdfdf333333----", resultValue);
                hideLoadingDialog();
                ArticlesDetialResult articlesResult = new Gson().fromJson(resultValue, ArticlesDetialResult.class);
                if (articlesResult.getData() != null) {
                    if (ll_share != null) {
                        ll_share.setVisibility(View.VISIBLE);
                    }
                    data = articlesResult.getData();
                    // Overwrites the default "1"; both share paths pick their text from this
                    // value.
                    type = data.getType();
                    if (ll_articlelist != null) {
                        // The recommendation block is shown only for a non-null, non-empty list,
                        // and the adapter gets the new list plus its size as the count.
                        if (articlesResult.getData().getArticles() != null && articlesResult.getData().getArticles().size() > 0) {
                            ll_articlelist.setVisibility(View.VISIBLE);
                            dataList.addAll(articlesResult.getData().getArticles());
                            articlesDetialAdapter.setDataList(dataList);
                            articlesDetialAdapter.setListCount(articlesResult.getData().getArticles().size());
                            articlesDetialAdapter.notifyDataSetChanged();
                        } else {
                            ll_articlelist.setVisibility(View.GONE);
                        }
                    }
                    // The header block is hidden only when title, click count and child info are
                    // all null. Empty strings count as present here, so a title of "" with the
                    // others null keeps the block visible while the title view itself is hidden
                    // below.
                    if (data.getTitle() == null && data.getClick() == null && data.getChild_info() == null) {
                        if (ll_detialtitle != null) {
                            ll_detialtitle.setVisibility(View.GONE);
                        }
                    } else {
                        if (ll_detialtitle != null) {
                            ll_detialtitle.setVisibility(View.VISIBLE);
                        }
                        if (tv_detialtitle != null) {
                            if (data.getTitle() != null && !TextUtils.isEmpty(data.getTitle())) {
                                tv_detialtitle.setVisibility(View.VISIBLE);
                                tv_detialtitle.setText(data.getTitle());
                            } else {
                                tv_detialtitle.setVisibility(View.GONE);
                            }
                        }
                        if (articles_header != null) {
                            // Loads the author's avatar when the address is non-empty; otherwise a
                            // bundled fallback icon is shown.
                            if (!"".equals(data.getAuthor_imghead()) && data.getAuthor_imghead() != null && !TextUtils.isEmpty(data.getAuthor_imghead())) {
                                BitmapLoader.ins().loadImage(data.getAuthor_imghead(), articles_header);
                            } else {
                                articles_header.setImageResource(R.mipmap.autioicon);
                            }
                        }
                        if (tv_articlesname != null) {
                            // Author names are held to one line of at most ten ems and cut with an
                            // ellipsis at the end; an empty or null author falls back to a string
                            // resource.
                            tv_articlesname.setMaxEms(10);
                            tv_articlesname.setSingleLine(true);
                            tv_articlesname.setEllipsize(TextUtils.TruncateAt.END);
                            if (!"".equals(data.getAuthor()) && data.getAuthor() != null) {
                                tv_articlesname.setText(data.getAuthor());
                            } else {
                                tv_articlesname.setText(getString(R.string.author_title));
                            }
                        }
                        if (tv_click != null) {
                            if (data.getClick() != null && !TextUtils.isEmpty(data.getClick())) {
                                tv_click.setVisibility(View.VISIBLE);
                                // The count is shown with a "read" suffix, so a click value of
                                // "120" displays as "120阅读".
                                tv_click.setText(data.getClick() + "阅读");
                            } else {
                                tv_click.setVisibility(View.GONE);
                            }
                        }
                        if (tv_childdes != null) {
                            if (data.getChild_info() != null && !TextUtils.isEmpty(data.getChild_info())) {
                                tv_childdes.setVisibility(View.VISIBLE);
                                tv_childdes.setText(data.getChild_info());
                            } else {
                                tv_childdes.setVisibility(View.GONE);
                            }
                        }
                    }


                    if (mWebView != null) {
                        // Content is passed to openurlContent only when non-empty; otherwise the
                        // web view is hidden.
                        if (data.getContent() != null && !TextUtils.isEmpty(data.getContent())) {
                            mWebView.setVisibility(View.VISIBLE);
                            mWebView.openurlContent(data.getContent());
                        } else {
                            mWebView.setVisibility(View.GONE);
                        }

                    }
                    // setPlaySource reads the cover from data, so it must run after data has been
                    // assigned above.
                    if (mVideoLayout != null) {
                        if (data.getVideo() != null && !TextUtils.isEmpty(data.getVideo())) {
                            mVideoLayout.setVisibility(View.VISIBLE);
                            setPlaySource(data.getVideo());
                        } else {
                            mVideoLayout.setVisibility(View.GONE);
                        }
                    }
                    if (listview_content != null) {
                        // Each member of child_modify gets a matching FamilyPersonResult with the
                        // same id and the child flag set. The adapter then receives both lists
                        // side by side.
                        if (data.getChild_modify() != null && data.getChild_modify().size() > 0) {
                            familyPersonList = new ArrayList<>();
                            for (int i = 0; i < data.getChild_modify().size(); i++) {
                                FamilyPersonResult familyPersonResult = new FamilyPersonResult();
                                familyPersonResult.setId(data.getChild_modify().get(i).getId());
                                familyPersonResult.setChile(true);
                                familyPersonList.add(familyPersonResult);
                            }
                            listview_content.setVisibility(View.VISIBLE);
                            listViewForArticlesDetialAdapter = new ListViewForArticlesDetial(ArticlesDetialActivity.this, data.getChild_modify(), familyPersonList);
                            listview_content.setAdapter(listViewForArticlesDetialAdapter);
                        } else {
                            listview_content.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (ll_share != null) {
                        ll_share.setVisibility(View.GONE);
                    }
                }
            } else {
                hideLoadingDialog();
                showToast(errmsg);
            }
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key to onBackPressed and returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Offline taps only toast. Online taps need a position inside dataList and pass the tapped
        // recommendation's id with false to ViewGT.gotoDetialActivity.
        if (!isConnected()) {
            showToast("当前没有网络");
        } else {
            if (dataList != null && dataList.size() > 0 && dataList.size() > position) {
                if (this != null && !isFinishing()) {
                    ViewGT.gotoDetialActivity(this, dataList.get(position).getId(), false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initView so the event handler stops receiving once the
        // activity is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setPlaySource(String playUrl) {
        // Sets the source with the list screen layout and an empty title; the cover image is
        // loaded into the player's thumbnail with Glide only when a non-empty cover address
        // exists.
        jcVideoPlayer.setUp(playUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        if (data.getVideo_cover()!=null&&!TextUtils.isEmpty(data.getVideo_cover())){
            Glide.with(jcVideoPlayer.getContext()).load(data.getVideo_cover()).into(jcVideoPlayer.thumbImageView);
        }
        jcVideoPlayer.prepareMediaPlayer();
    }

    @Override
    public void onBackPressed() {
        // The web view steps back through its own history first, and that consumes the press.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // A true result means the video player handled the press itself, so the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the screen is paused, so playback stops once the screen
        // leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
