/*
 * Shows a paged family timeline in a pull-to-refresh list, topped by a header grid of family
 * member slots, and lets the user post a text message to that timeline or share an invite link.
 * onCreateView inflates the layout once, registers for EventBus and starts two requests: page 1 of
 * the timeline and the family member list. Each response arrives in one of four
 * StringResponseCallback fields, which parse the JSON with Gson and rewrite the shared dataList or
 * familyPersonList before notifying the matching adapter. Pull-to-refresh, onResume and EventBus
 * messages repeat these same requests, while load-more appends later pages. The cached rootView
 * must be detached in onDestroyView and EventBus unregistered in onDestroy.
 */
package com.dorrelor.happiness.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.adapter.FamilyAdapter;
import com.dorrelor.happiness.adapter.RecyclerAdapter;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.base.BaseFragment;
import com.dorrelor.happiness.dialog.CommomDialog;
import com.dorrelor.happiness.dialog.EditTextPop;
import com.dorrelor.happiness.eventbus.MessageEvent;
import com.dorrelor.happiness.result.AddFamilyResult;
import com.dorrelor.happiness.result.AdultResult;
import com.dorrelor.happiness.result.ChildResult;
import com.dorrelor.happiness.result.DataTimeLine;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.happiness.result.SendMsgMode;
import com.dorrelor.happiness.result.TimeLineResult;
import com.dorrelor.happiness.sharedialog.CustomShareBoard;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.InputKeyBoardMethod;
import com.dorrelor.happiness.utils.ViewGT;
import com.dorrelor.keephappylibliy.widget.loadmore.LoadMoreContainer;
import com.dorrelor.keephappylibliy.widget.loadmore.LoadMoreHandler;
import com.dorrelor.keephappylibliy.widget.loadmore.LoadMoreRecycleViewContainer;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.dorrelor.keephappylibliy.widget.recycle.BaseRecyclerAdapter;
import com.dorrelor.keephappylibliy.widget.recycle.EmptyLayout;
import com.dorrelor.keephappylibliy.widget.recycle.FullyGridLayoutManager;
import com.dorrelor.keephappylibliy.widget.recycle.WrapContentLinearLayoutManager;
import com.dorrelor.keephappylibliy.widget.recycle.WrapRecyclerView;
import com.dorrelor.keephappylibliy.widget.refresh.PtrClassicFrameLayout;
import com.dorrelor.keephappylibliy.widget.refresh.PtrDefaultHandler;
import com.dorrelor.keephappylibliy.widget.refresh.PtrFrameLayout;
import com.dorrelor.keephappylibliy.widget.refresh.PtrHandler;
import com.dorrelor.keephappylibliy.widget.utils.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyFragment extends BaseFragment implements View.OnClickListener,
        PtrHandler, LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Title bar looked up by id rather than bound by ButterKnife, and not used after lookup in
     * this class.
     */
    private RelativeLayout ll_titlebar;
    private View rootView;
    private FamilyAdapter familyAdapter;
    /**
     * Timeline entries shared by reference with familyAdapter; page 1 replaces its contents, later
     * pages append, and a newly posted message is inserted at index 0.
     */
    private List<DataTimeLine> dataList;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_release)
    ImageView iv_release;
    @BindView(R.id.tv_titleName)
    TextView tv_titleName;
    @BindView(R.id.refresh_layout)
    PtrClassicFrameLayout refresh_layout;
    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer load_more;
    @BindView(R.id.tv_showend)
    TextView tv_showend;
    @BindView(R.id.wrvList)
    WrapRecyclerView wrvList;
    /**
     * Wraps refresh_layout to switch between loading, empty, error and content states for the
     * timeline.
     */
    private EmptyLayout emptyLayout;
    /**
     * Page of the timeline last requested; reset to 1 by initNetData, raised by onLoadMore and
     * lowered again if that page fails.
     */
    private int pageNum = 1;
    /**
     * Set to the size of the last page-1 response and compared against each later page's size when
     * finishing a load-more.
     */
    private int maxNum = 0;
    private Unbinder unbinder;
    /**
     * Header added above the timeline list; holds the family background, the dismissible banner
     * and the member grid.
     */
    private View headerView;
    RelativeLayout ll_bg;
    RelativeLayout rl_family_header;
    private RecyclerAdapter addFramilyAdapter;
    /**
     * Flattened member slots shown in the header grid, adults and children mixed in the order
     * built by familyPersonCallBack.
     */
    private List<FamilyPersonResult> familyPersonList;
    protected RecyclerView wrapRecycler_addfamily;
    /**
     * Loading overlay shown by onRefreshBegin and hidden when the family member response arrives
     * or a load-more starts.
     */
    @BindView(R.id.rl_refreshloading)
    RelativeLayout rl_refreshloading;
    @BindView(R.id.rl_family_layout)
    RelativeLayout rl_family_layout;

    /**
     * Children and adults parsed from the last family response, padded with empty entries to at
     * least 2 and 4 before being merged into familyPersonList.
     */
    private List<ChildResult> child;
    private List<AdultResult> adult;
    /**
     * Text handed to EditTextPop as its starting content; reloaded from the application's saved
     * draft each time the popup opens.
     */
    private String content;
    /**
     * Blocks a second send while a post request is in flight: cleared when a send is issued and
     * set again only when the popup reopens or the input is rejected.
     */
    private boolean isClick = true;
    /**
     * Open posting popup and its input field, kept so sendMsgCallBack and closeSortPop can hide
     * the keyboard and dismiss it.
     */
    EditTextPop pop;
    EditText et_EditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and loaded only once per fragment instance. Later calls bind
        // the cached view again, so the list, adapters and header are not rebuilt when the
        // fragment comes back.
        if (rootView == null) {
            // Both EventBus registration and the initial requests happen inside this branch, so
            // they run once per fragment instance, not on every view creation.
            rootView = inflater.inflate(R.layout.family_fragment, container, false);
            ll_titlebar = (RelativeLayout) rootView.findViewById(R.id.ll_titlebar);
            unbinder = ButterKnife.bind(this, rootView);
            // EventBus refuses a second registration of the same subscriber, so the check guards
            // against an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initData();
            initNetData();
            getFamilyPerson();
            initClick();
        } else {
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    /**
     * Resets paging to page 1 and asks for the first timeline page; its response replaces dataList
     * completely in TimeLineCallBack.
     */
    private void initNetData() {
        pageNum = 1;
        API.ins().getTimeLineMsg("BaseFragment", pageNum + "", TimeLineCallBack);
    }

    /**
     * Fetches family members; called on create, on every resume, on refresh and from the error
     * button, and each response rebuilds the grid from scratch.
     */
    private void getFamilyPerson() {
        API.ins().getFamilyPerson("BaseFragment", familyPersonCallBack);
    }

    private void initClick() {
        iv_share.setOnClickListener(this);
        iv_release.setOnClickListener(this);
    }

    /**
     * Wires the refresh and load-more containers to this fragment, creates the empty-state view,
     * and builds both adapters over the shared lists; must run after ButterKnife.bind because it
     * uses the bound views.
     */
    private void initData() {
        saveUserName();
        iv_share.setVisibility(View.VISIBLE);
        wrvList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refresh_layout.disableWhenHorizontalMove(true);
        refresh_layout.setPtrHandler(this);
        load_more.useDefaultFooter(Color.TRANSPARENT);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        emptyLayout = new EmptyLayout(getActivity(), refresh_layout);
        emptyLayout.setEmptyButtonShow(false);
        // The loading state stays until TimeLineCallBack chooses content, empty or error.
        emptyLayout.showLoading();
        emptyLayout.setEmptyDrawable(R.drawable.ic_network_error);
        // Retry from the error view reloads both the timeline and the family grid.
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyFragment.this.initNetData();
                FamilyFragment.this.getFamilyPerson();
            }
        });
        // Lists are created only when absent so they survive a rebuild of the views.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (adult == null) {
            adult = new ArrayList<>();
        }
        if (familyPersonList == null) {
            familyPersonList = new ArrayList<>();
        }
        if (child == null) {
            child = new ArrayList<>();
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        wrvList.setLayoutManager(layoutManager);
        familyAdapter = new FamilyAdapter(getActivity(), dataList);
        familyAdapter.setOnItemClickListener(this);
        wrvList.setAdapter(familyAdapter);
        emptyLayout.setEmptyText("没有内容", "");

        headerView = View.inflate(getActivity(), R.layout.addfamily_header, null);
        ll_bg = (RelativeLayout) headerView.findViewById(R.id.ll_bg);
        rl_family_header = (RelativeLayout) headerView.findViewById(R.id.rl_family_header);
        rl_family_header.setOnClickListener(this);
        wrvList.addHeaderView(headerView);

        // The banner stays hidden once the application reports the button state as set; tapping
        // the banner in onClick stores saveFamilyShareBtn(true) and hides it.
        if (BaseApplication.getApplication().getBtnClickState()) {
            showOrHide(rl_family_header, View.GONE);
        } else {
            showOrHide(rl_family_header, View.VISIBLE);
        }
        wrapRecycler_addfamily = (RecyclerView) headerView.findViewById(R.id.wrapRecycler_addfamily);
        // Four-column grid; span lookup lets positions 4 and 5 fill two columns each. With 4
        // adults and 2 children the list reads A0, C0, C1, A1, A2, A3, so the first row holds four
        // slots and A2 and A3 share the second row at half width each.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 4 || position == 5) ? 2 : 1;
            }
        });
        wrapRecycler_addfamily.setLayoutManager(manager);
        wrapRecycler_addfamily.setHasFixedSize(false);
        wrapRecycler_addfamily.setFocusable(false);
        wrapRecycler_addfamily.setItemAnimator(new DefaultItemAnimator());
        addFramilyAdapter = new RecyclerAdapter(getActivity(), familyPersonList);
        addFramilyAdapter.setOnItemClickListener(this);
        wrapRecycler_addfamily.setAdapter(addFramilyAdapter);
        // Replaces the listener set just above, so taps on the grid are handled here rather than
        // by the fragment's empty onItemClick.
        addFramilyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                if (familyPersonList != null) {
                    FamilyPersonResult familyPersonResult = familyPersonList.get(position);
                    // Child slots always open the edit screen; an adult slot opens it only when it
                    // has an id, otherwise the add-family screen opens.
                    if (familyPersonResult.isChile()) {
                        ViewGT.gotoEditUserInfoActivity(FamilyFragment.this.getActivity(), familyPersonResult);
                    } else {
                        if (familyPersonResult.getId() != null) {
                            ViewGT.gotoEditUserInfoActivity(FamilyFragment.this.getActivity(), familyPersonResult);
                        } else {
                            ViewGT.gotoFamilyActivity(FamilyFragment.this.getActivity());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the banner, post and share buttons registered in initClick and initData.
        switch (v.getId()) {
            case R.id.rl_family_header:
                BaseApplication.getApplication().saveFamilyShareBtn(true);
                FamilyFragment.this.showOrHide(rl_family_header, View.GONE);
                break;
            case R.id.iv_release:
                // On the first post ever, the flag is stored before the confirmation dialog shows,
                // so later taps skip the dialog and open the input popup directly.
                if (!BaseApplication.getApplication().getFamilySendState()) {
                    BaseApplication.getApplication().saveFamilySendState(true);
                    showDialog(v);
                } else {
                    showPopuWindow(v);
                }
                break;
            case R.id.iv_share:
                // Without a network the share board is never built.
                if (!isNetWork()) {
                    showToast("当前没有网络");
                    return;
                }
                if (isActiivtying(getActivity())) {
                    CustomShareBoard shareBoard = new CustomShareBoard(getActivity());
                    // Title and description use the same string; the link is the share URL from
                    // the API followed by id= and the logged-in user's id.
                    shareBoard.setShareInfo(getActivity().getString(R.string.share_des), getActivity().getString(R.string.share_des), "", "",
                            AppKey.SHARE_FAMILY, API.ins().share(AppKey.SHARE_FAMILY_URL) + "id=" + BaseApplication.getApplication().getLoginUserId());
                    shareBoard.showPopup();
                    shareBoard.setOnShareSuccessListener(new CustomShareBoard.OnShareSuccessListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            if (platform == SHARE_MEDIA.QQ) {
                            } else if (platform == SHARE_MEDIA.WEIXIN) {
                            } else if (platform == SHARE_MEDIA.QZONE) {
                            }
                        }

                        @Override
                        public void onSuccess(SHARE_MEDIA platform) {
                            // Each of the three listed platforms shows the same success toast; any
                            // other platform shows nothing.
                            if (platform == SHARE_MEDIA.QQ) {
                                FamilyFragment.this.showToast("分享成功");
                            } else if (platform == SHARE_MEDIA.WEIXIN) {
                                FamilyFragment.this.showToast("分享成功");
                            } else if (platform == SHARE_MEDIA.QZONE) {
                                FamilyFragment.this.showToast("分享成功");
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Opens the posting popup prefilled with the saved draft; position 1 is the send action and
     * position 2 closes the popup after keeping the trimmed text in content.
     */
    private void showPopuWindow(View v) {
        isClick = true;
        content = BaseApplication.getApplication().getSendFamilyMsg();
        pop = new EditTextPop(getActivity(), v, content, new EditTextPop.OnItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, int position, EditText et_input) {
                FamilyFragment.this.et_EditText = et_input;
                switch (position) {
                    case 1:
                        if (isClick) {
                            DLOG.e("-=-=-=343", "可以点击");
                            // When StringUtil.isNull returns true the trimmed text is sent and
                            // further sends are blocked until isClick is set again; otherwise an
                            // empty-input toast shows and the keyboard closes.
                            if (StringUtil.isNull(et_input)) {
                                API.ins().sendTimeMsg("BaseFragment", et_input.getText().toString().trim(), sendMsgCallBack);
                                isClick = false;
                            } else {
                                isClick = true;
                                FamilyFragment.this.showToast("输入內容不能为空");
                                InputKeyBoardMethod.hideSoftInput(FamilyFragment.this.getActivity(), et_input);
                            }
                        } else {
                            DLOG.e("-=-=-=343", "不可以点击");
                        }
                        break;
                    case 2:
                        // Closing also sets isClick to false, but showPopuWindow sets it back to
                        // true on the next open.
                        isClick = false;
                        content = et_input.getText().toString().trim();
                        InputKeyBoardMethod.hideSoftInput(FamilyFragment.this.getActivity(), et_input);
                        if (popupWindow != null && popupWindow.isShowing())
                            popupWindow.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Confirmation shown only before the first post; confirming dismisses it and opens the input
     * popup, while the negative button is given empty text.
     */
    private void showDialog(final View v) {
        new CommomDialog(getActivity(), getActivity().getResources().getString(R.string.send_family_msg_tishi), new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    showPopuWindow(v);
                }
            }
        }).setTitle(getActivity().getResources().getString(R.string.dialog_title)).setNegativeButton("")
                .setPositiveButton(getActivity().getResources().getString(R.string.ok)).show();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        rl_refreshloading.setVisibility(View.GONE);
        pageNum++;
        API.ins().getTimeLineMsg("BaseFragment", pageNum + "", moreDataCallBack);
    }

    StringResponseCallback familyPersonCallBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            // Any status other than 200 or a null body only hides the loading overlay and leaves
            // the grid as it was.
            if (errcode == 200 && resultValue != null) {
                FamilyFragment.this.rl_refreshloading.setVisibility(View.GONE);
                DLOG.i("0000000000000", resultValue);
                // Clearing all three lists first keeps repeated requests from stacking duplicate
                // slots.
                adult.clear();
                child.clear();
                familyPersonList.clear();
                AddFamilyResult addResult = new Gson().fromJson(resultValue, AddFamilyResult.class);

                if (addResult.getData().getPerson_info().getAdult() != null && addResult.getData().getPerson_info().getAdult().size() > 0) {
                    adult.addAll(addResult.getData().getPerson_info().getAdult());
                }
                if (addResult.getData().getPerson_info().getChild() != null && addResult.getData().getPerson_info().getChild().size() > 0) {
                    child.addAll(addResult.getData().getPerson_info().getChild());
                }

                int childSize = child.size();
                int adultSize = adult.size();
                // Pads adults to 4 and children to 2 with empty entries; with 1 adult and 0
                // children, 3 empty adults and 2 empty children are added. Lists already at or
                // above those counts are not padded.
                for (int k = 0; k < (4 - adultSize); k++) {
                    adult.add(new AdultResult());
                }
                for (int s = 0; s < (2 - childSize); s++) {
                    child.add(new ChildResult());
                }

                for (int i = 0; i < adult.size(); i++) {
                    FamilyPersonResult familyPersonResult = new FamilyPersonResult();
                    familyPersonResult.setId(adult.get(i).getId());
                    familyPersonResult.setNickname(adult.get(i).getNickname());
                    familyPersonResult.setImg_head(adult.get(i).getImg_head());
                    familyPersonResult.setState(adult.get(i).getState());
                    familyPersonResult.setRole(adult.get(i).getRole());
                    familyPersonResult.setPerson_num(addResult.getData().getPerson_num());
                    familyPersonResult.setChile(false);
                    familyPersonList.add(familyPersonResult);
                }
                // Each child is inserted at j+1, so children land right after the first adult in
                // their own order: A0, C0, C1, then the remaining adults.
                for (int j = 0; j < child.size(); j++) {
                    FamilyPersonResult familyPersonResult = new FamilyPersonResult();
                    familyPersonResult.setId(child.get(j).getId());
                    familyPersonResult.setNickname(child.get(j).getNickname());
                    familyPersonResult.setImg_head(child.get(j).getImg_head());
                    familyPersonResult.setState(child.get(j).getState());
                    familyPersonResult.setRole(child.get(j).getRole());
                    familyPersonResult.setPerson_num(addResult.getData().getPerson_num());
                    familyPersonResult.setChile(true);
                    familyPersonList.add(j + 1, familyPersonResult);
                }
                addFramilyAdapter.setDataList(familyPersonList);
                addFramilyAdapter.notifyDataSetChanged();
                if (addResult.getData().getPerson_num() != null) {
                    // More than one person selects the active background, otherwise the inactive
                    // one; a non-numeric person_num would make parseInt throw.
                    if (Integer.parseInt(addResult.getData().getPerson_num()) > 1) {
                        ll_bg.setBackgroundResource(R.mipmap.jihuobg);
                    } else {
                        ll_bg.setBackgroundResource(R.mipmap.nojihuobg);
                    }
                }
            } else {
                FamilyFragment.this.rl_refreshloading.setVisibility(View.GONE);
            }
            return false;
        }
    };

    StringResponseCallback TimeLineCallBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            // Ends the pull-to-refresh animation whatever the outcome of the request.
            refresh_layout.refreshComplete();
            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                TimeLineResult result = new Gson().fromJson(resultValue, TimeLineResult.class);
                // Page 1 replaces everything already shown, including entries appended by
                // load-more or posted locally.
                dataList.clear();
                DLOG.i("-=-=-=-90909090", resultValue);
                if (result.getData() != null) {
                    dataList.addAll(result.getData());
                    // The adapter is notified only when the list is idle or not computing layout,
                    // since RecyclerView rejects a notify during layout computation.
                    if (wrvList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !wrvList.isComputingLayout()) {
                        familyAdapter.setDataList(dataList);
                        familyAdapter.notifyDataSetChanged();
                    }
                    // maxNum takes this page's size, so the comparison that follows is between two
                    // equal values and the else branch runs.
                    maxNum = result.getData().size();
                    if (result.getData().size() < maxNum) {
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
                        familyAdapter.setDataList(dataList);
                        familyAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // On a failed request the empty layout picks its state from the error code and the
                // server message is shown.
                emptyLayout.showEmptyOrError(errcode);
                showToast(errmsg);
            }
            return false;
        }
    };

    StringResponseCallback sendMsgCallBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            // Handles the reply to a post sent from the popup; on success the popup closes and the
            // new entry is shown at the top without reloading the timeline.
            DLOG.e("-=-=-=343fefdfdf", resultValue + "-=-=" + errmsg);
            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                SendMsgMode result = new Gson().fromJson(resultValue, SendMsgMode.class);
                if (result != null && result.getData() != null) {
                    showToast("发表成功");
                    if (et_EditText != null) {
                        InputKeyBoardMethod.hideSoftInput(FamilyFragment.this.getActivity(), et_EditText);
                    }
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }
                    DataTimeLine dataTimeLine = new DataTimeLine();

                    // Each field falls back to local data when the server omits it: the saved
                    // draft for content, the user's id, "1" for user_publish, the profile image
                    // and nickname, and a within-one-minute label for the time.
                    if (result.getData().getContent() != null && !TextUtils.isEmpty(result.getData().getContent())) {
                        dataTimeLine.setContent(result.getData().getContent());
                    } else {
                        dataTimeLine.setContent(BaseApplication.getApplication().getSendFamilyMsg());
                    }
                    if (result.getData().getId() != null && !TextUtils.isEmpty(result.getData().getId())) {
                        dataTimeLine.setId(result.getData().getId());
                    } else {
                        dataTimeLine.setId(BaseApplication.getApplication().getLoginUserId());
                    }
                    if (result.getData().getUser_publish() != null && !TextUtils.isEmpty(result.getData().getUser_publish())) {
                        dataTimeLine.setUser_publish(result.getData().getUser_publish());
                    } else {
                        dataTimeLine.setUser_publish("1");
                    }
                    if (result.getData().getUser_img() != null && !TextUtils.isEmpty(result.getData().getUser_img())) {
                        dataTimeLine.setUser_img(result.getData().getUser_img());
                    } else {
                        dataTimeLine.setUser_img(BaseApplication.getApplication().getUserInfo().getImg_head());
                    }
                    if (result.getData().getUser_nickname() != null && !TextUtils.isEmpty(result.getData().getUser_nickname())) {
                        dataTimeLine.setUser_nickname(result.getData().getUser_nickname());
                    } else {
                        dataTimeLine.setUser_nickname(BaseApplication.getApplication().getUserInfo().getNickname());
                    }
                    if (result.getData().getAdd_time() != null && !TextUtils.isEmpty(result.getData().getAdd_time())) {
                        dataTimeLine.setAdd_time(result.getData().getAdd_time());
                    } else {
                        dataTimeLine.setAdd_time("1分钟内");
                    }
                    // Index 0 puts the new post above all loaded entries; setDataList runs even
                    // when the notify below is skipped.
                    dataList.add(0, dataTimeLine);
                    familyAdapter.setDataList(dataList);
                    if (wrvList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !wrvList.isComputingLayout()) {
                        familyAdapter.notifyDataSetChanged();
                    }
                    // Clears the saved draft so the next popup opens empty.
                    BaseApplication.getApplication().saveSendFamilyMsg("");
                }
            } else {
                // A failed post also closes the keyboard and popup; the typed text is not saved
                // here, and isClick stays false until the popup reopens.
                if (et_EditText != null) {
                    InputKeyBoardMethod.hideSoftInput(FamilyFragment.this.getActivity(), et_EditText);
                }
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                showToast(errmsg);
            }
            return false;
        }
    };

    StringResponseCallback moreDataCallBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
            // Appends the next page to dataList; a null data field marks the end of loading
            // through loadMoreFinish(true, false).
            if (errCode == 200 && resultValue != null) {
                TimeLineResult result = new Gson().fromJson(resultValue, TimeLineResult.class);
                DLOG.e("-=-=-dfdfdfdw3ee", resultValue);
                if (result.getData() != null) {
                    dataList.addAll(result.getData());
                    if (wrvList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !wrvList.isComputingLayout()) {
                        familyAdapter.setDataList(dataList);
                        familyAdapter.notifyDataSetChanged();
                    }
                    // A page smaller than the first page's size is passed as loadMoreFinish(false,
                    // false), otherwise as (false, true).
                    if (result.getData().size() < maxNum) {
                        load_more.loadMoreFinish(false, false);
                    } else {
                        load_more.loadMoreFinish(false, true);
                    }
                } else {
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
        // Pull-down refresh is allowed only when the timeline list cannot scroll up any further.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, wrvList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Shows the overlay, stops any playing video, then reloads timeline page 1 and the family
        // grid; the overlay hides when the family response arrives.
        rl_refreshloading.setVisibility(View.VISIBLE);
        JCVideoPlayer.releaseAllVideos();
        refreshTimeLineData();
        getFamilyPerson();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads family members each time the fragment resumes, so edits made on the member
        // screens show on return.
        getFamilyPerson();
    }

    /**
     * Lets the host stop timeline video playback, for example when switching away from this
     * fragment.
     */
    public void stopPlay() {
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Lets the host close the posting popup if it is open.
     */
    public void closeSortPop() {
        if (pop != null && pop.isShowing()) {
            DLOG.i("-=-=-=fffff", "vvvvpopvv");
            pop.dismiss();
        }
    }

    /**
     * Runs on the main thread, so the refresh can touch views directly; article share success and
     * user profile update both reload timeline page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.what) {
            case MessageEvent.ARTICLES_SHARE_SUCCESS_INDEX:
            case MessageEvent.UPDATE_USERMSG_SUCCESS_INDEX:
                refreshTimeLineData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemClick(View view, int position, long id) {

    }

    /**
     * Public entry point for reloading the timeline from page 1.
     */
    public void refreshTimeLineData() {
        initNetData();
    }

    /**
     * Sets the title bar text to the family string.
     */
    public void saveUserName() {
        tv_titleName.setText(getActivity().getString(R.string.family));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached rootView must be detached from its old container, because adding a view that
        // still has a parent throws when onCreateView returns it again.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Releases the ButterKnife bindings made in onCreateView, which binds again on return.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so events stop once the fragment is
        // destroyed rather than when only its view goes.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Null-safe visibility setter for the banner; the parameter shadows the field of the same
     * name.
     */
    private void showOrHide(RelativeLayout rl_family_header, int visibility) {
        if (rl_family_header != null) {
            rl_family_header.setVisibility(visibility);
        }
    }

}
