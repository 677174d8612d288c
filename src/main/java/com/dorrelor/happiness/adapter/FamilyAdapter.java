/*
 * Builds each row of a family timeline RecyclerView from a DataTimeLine post: avatar, name, text
 * or title, time, comment list, image grid or video cover, plus the tap targets. Because rows are
 * recycled, onBindViewHolder sets the visibility of each optional view in every branch and then
 * attaches listeners that capture the bound post. clickLookMsg and setGoToActivity send taps on
 * the text or link bar to the full-text or detail screen. The emoji button opens a popup; the
 * chosen item is posted through API.ins().commentTimeLineMsg, and on success it is appended to the
 * post's own comment list and the list view is rebuilt if the row still shows that post. Images
 * are handed to a new GridImgAdapter on each bind.
 */
package com.dorrelor.happiness.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.activity.TimeLineInviteFamily_Activity;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.dialog.CommomDialog;
import com.dorrelor.happiness.popuwindow.SelectEmojiPopuWindow;
import com.dorrelor.happiness.result.CommentContent;
import com.dorrelor.happiness.result.DataTimeLine;
import com.dorrelor.happiness.utils.DisplayUtil;
import com.dorrelor.happiness.utils.PromptUtils;
import com.dorrelor.happiness.utils.ViewGT;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.imageutil.GlideUtils;
import com.dorrelor.keephappylibliy.widget.listview.ListViewForScrollView;
import com.dorrelor.keephappylibliy.widget.recycle.BaseRecyclerAdapter;
import com.dorrelor.keephappylibliy.widget.recycle.FlexibleDividerDecoration;
import com.dorrelor.keephappylibliy.widget.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, DataTimeLine> implements View.OnClickListener, FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Activity used for resources, toasts, popups and starting screens; onBindViewHolder does
     * nothing while it is null.
     */
    private Activity mContext;

    /**
     * 3dp converted to pixels once, used as the image grid's cell spacing.
     */
    private int pxImagePadding = DisplayUtil.dip2px(3);
    /**
     * Shared by all rows and replaced on every bind that has comments and after each successful
     * comment, so it points at whichever comment adapter was created last, not at any one row's.
     */
    private CommentAdapter commentAdapter;
    /**
     * Loaded once in the constructor; the popup shows these entries, and the popup position
     * indexes back into this array for the text of the locally added comment.
     */
    private String[] items;//弹窗数据
    /**
     * maxLine * 18 gives the character threshold (4 * 18 = 72) used both when truncating in
     * onBindViewHolder and in clickLookMsg, so a post that shows truncated text is the same post
     * that opens the full-text screen.
     */
    private int maxLine = 4; //显示几行再后面多出查看全文

    public FamilyAdapter(Activity mContext, List<DataTimeLine> mDataList) {
        super(mDataList);
        this.mContext = mContext;
        items = mContext.getResources().getStringArray(R.array.emoji_content);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView, not the inflater, adds the row to
        // the parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.family_layout, parent, false));
    }

    /**
     * Left empty; every click in a row goes to listeners set per view in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * All listeners created here capture this call's data and holder, so a tap always acts on the
     * post bound at that moment, while network callbacks may arrive after the holder is rebound.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder mHolder, int position, final DataTimeLine data) {
        if (data != null && mContext != null) {
            final ViewHolder holder = (ViewHolder) mHolder;

            // Falls back to the bundled mipmap icon when the post has no avatar URL, so a recycled
            // row never keeps the previous user's picture.
            if (data.getUser_img() != null && !TextUtils.isEmpty(data.getUser_img())) {
                BitmapLoader.ins().loadImage(data.getUser_img(), holder.iv_familyicon);
            } else {
                holder.iv_familyicon.setImageResource(R.mipmap.timelineicon);
            }

            if (data.getUser_nickname() != null && !TextUtils.isEmpty(data.getUser_nickname())) {
                holder.tv_familyname.setText(data.getUser_nickname());
            } else {
                holder.tv_familyname.setText("保幸福");
            }
            // Hidden for every post before the branches; the only later branch that touches it
            // hides it again.
            holder.tv_sendfamily.setVisibility(View.GONE);
            // Posts whose user_publish is neither "1" nor "0" change neither tv_content nor
            // ll_clicklook in this bind.
            if (data.getUser_publish().equals("1")) {
                if (data.getContent() != null && !TextUtils.isEmpty(data.getContent())) {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    // The length test uses the trimmed content but the cut uses the untrimmed
                    // text: a 100-character post is over 72, so tv_content shows substring(0, 71),
                    // the 71 characters at indexes 0 to 70, and ll_clicklook appears with the
                    // full-text label and no arrow icon.
                    if (data.getContent().toString().trim().length() > maxLine * 18) {
                        holder.tv_content.setText(data.getContent().substring(0, maxLine * 18 - 1));
                        holder.ll_clicklook.setVisibility(View.VISIBLE);
                        holder.tv_clicklook.setText("查看全文");
                        holder.iv_lookimg.setVisibility(View.GONE);
                    } else {
                        holder.tv_content.setText(data.getContent());
                        holder.ll_clicklook.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_content.setVisibility(View.GONE);
                    holder.ll_clicklook.setVisibility(View.GONE);
                }
            } else if (data.getUser_publish().equals("0")) {
                // Removes any ellipsis and line limit so the title of a link post is shown in
                // full.
                holder.tv_content.setEllipsize(null);
                holder.tv_content.setMaxLines(Integer.MAX_VALUE);
                if (data.getTitle() != null && !TextUtils.isEmpty(data.getTitle())) {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.tv_content.setText(data.getTitle());
                } else {
                    holder.tv_content.setVisibility(View.GONE);
                }
                //展示链接的地址
                if (data.getPath_param() != null && !TextUtils.isEmpty(data.getPath_param())) {
                    holder.ll_clicklook.setVisibility(View.VISIBLE);
                    holder.iv_lookimg.setVisibility(View.VISIBLE);
                    // The integer comparison repeats the equals test, so ext_link "1" alone
                    // selects the first label and "0" alone the second.
                    if (data.getExt_link().equals("1") && Integer.parseInt(data.getExt_link()) == Integer.parseInt("1")) {
                        holder.tv_clicklook.setText("继续学习");
                    } else if (data.getExt_link().equals("0") && Integer.parseInt(data.getExt_link()) == Integer.parseInt("0")) {
                        holder.tv_sendfamily.setVisibility(View.GONE);
                        holder.tv_sendfamily.setText("");
                        holder.tv_clicklook.setText("点击查看");
                    }
                } else {
                    holder.ll_clicklook.setVisibility(View.GONE);
                }
            }

            // The time line is hidden when add_time is null or empty, keeping the row compact.
            if (data.getAdd_time() != null && !TextUtils.isEmpty(data.getAdd_time())) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(data.getAdd_time());
            } else {
                holder.tv_time.setVisibility(View.GONE);
            }

            // A new CommentAdapter is built over the post's own comment list on each bind, so
            // comments appended to that list by the emoji callback show up whenever the row is
            // rebound.
            if (data.getComments() != null && data.getComments().size() > 0 && !TextUtils.isEmpty(data.getComments().toString())) {
                setRecyclerViewVisible(holder.wrvList_family, View.VISIBLE);
                commentAdapter = new CommentAdapter(mContext, data.getComments(), R.layout.comment_item);
                holder.wrvList_family.setAdapter(commentAdapter);
            } else {
                setRecyclerViewVisible(holder.wrvList_family, View.GONE);
            }


            // The section title appears only above the first row.
            if (position == 0) {
                holder.tv_familytitle.setVisibility(View.VISIBLE);
            } else {
                holder.tv_familytitle.setVisibility(View.GONE);
            }

            // Marks which post the comment list shows, for the comment callback below.
            holder.wrvList_family.setTag(R.id.wrvList_family, data);
            // The guard only opens the popup when the emoji array has entries; choosing one
            // dismisses the popup and, when a network is present, posts the comment for data's id.
            holder.iv_emoje.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.length > 0 && items != null) {
                        SelectEmojiPopuWindow selectEmoji = new SelectEmojiPopuWindow(mContext, holder.iv_emoje, items, new SelectEmojiPopuWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(PopupWindow popupWindow, final String emoji, final int position) {
                                popupWindow.dismiss();
                                if (!NetUtils.isConnected(mContext)) {
                                    PromptUtils.ToastCustom(mContext, "当前没有网络");
                                } else {
                                    if (items.length > 0 && items != null) {
                                        // errCode 200 with a non-null body counts as success, 500
                                        // shows the comment-length dialog, and any other code
                                        // shows nothing; the callback always returns false.
                                        API.ins().commentTimeLineMsg("", data.getId(), emoji, new StringResponseCallback() {

                                            @Override
                                            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                                                if (errCode == 200 && resultValue != null) {
                                                    PromptUtils.ToastCustom(mContext, "评论成功");
                                                    // The holder may show another post by now; its list is then left alone.
                                                    boolean shown = holder.wrvList_family.getTag(R.id.wrvList_family) == data;
                                                    if (shown && (holder.wrvList_family.getVisibility() == View.GONE || holder.wrvList_family.getVisibility() == View.INVISIBLE)) {
                                                        setRecyclerViewVisible(holder.wrvList_family, View.VISIBLE);
                                                    }
                                                    // The popup position shadows the bind position here,
                                                    // so items[position] is the chosen emoji entry; the
                                                    // comment carries the signed-in user's nickname.
                                                    CommentContent commentContent = new CommentContent();
                                                    commentContent.setNickname(BaseApplication.getApplication().getUserInfo().getNickname());
                                                    commentContent.setContent(items[position]);
                                                    // The comment is added to the post's own list,
                                                    // creating one if the post had none, so it survives
                                                    // rebinding even if the holder has moved on.
                                                    if (data.getComments() != null) {
                                                        data.getComments().add(commentContent);
                                                    } else {
                                                        List<CommentContent> comments = new ArrayList<>();
                                                        comments.add(commentContent);
                                                        data.setComments(comments);
                                                    }
                                                    // Both branches install a new adapter over data's
                                                    // list. The field is overwritten with this row's
                                                    // adapter. A holder now showing another post keeps
                                                    // its list; data's comment shows when it is bound.
                                                    if (shown && commentAdapter != null) {
                                                        commentAdapter = new CommentAdapter(mContext, data.getComments(), R.layout.comment_item);
                                                        holder.wrvList_family.setAdapter(commentAdapter);
                                                    } else if (shown) {
                                                        commentAdapter = new CommentAdapter(mContext, data.getComments(), R.layout.comment_item);
                                                        holder.wrvList_family.setAdapter(commentAdapter);
                                                        commentAdapter.notifyDataSetChanged();
                                                    }
                                                } else if (errCode == 500) {
                                                    // Status 500 is answered with the comment-length
                                                    // dialog.
                                                    showDialog();
                                                }
                                                return false;
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Opens the invite screen with the post id under "intent_id".
            holder.tv_sendfamily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TimeLineInviteFamily_Activity.class);
                    intent.putExtra("intent_id", data.getId());
                    mContext.startActivity(intent);
                }
            });

            // The content text and the link bar both route through clickLookMsg, so their tap
            // behaviour stays the same.
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickLookMsg(data);
                }
            });
            holder.ll_clicklook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickLookMsg(data);
                }
            });

            // Column choice by image count: 1 image gives 1 column, 2 images give 3 columns with
            // one empty cell, 4 images give a 2 by 2 grid, and any other count gives 3 columns;
            // the single-image case leaves the spacing unchanged from earlier binds.
            if (data.getImgs() != null && data.getImgs().size() > 0) {
                holder.image_grid.setVisibility(View.VISIBLE);
                holder.rl_videoplay.setVisibility(View.GONE);
                if (data.getImgs().size() == 1) {
                    holder.image_grid.setNumColumns(1);
                } else if (data.getImgs().size() == 2) {
                    holder.image_grid.setNumColumns(3);
                    holder.image_grid.setHorizontalSpacing(pxImagePadding);
                    holder.image_grid.setHorizontalSpacing(pxImagePadding);
                } else if (data.getImgs().size() == 4) {
                    holder.image_grid.setNumColumns(2);
                    holder.image_grid.setVerticalSpacing(pxImagePadding);
                    holder.image_grid.setHorizontalSpacing(pxImagePadding);
                } else {
                    holder.image_grid.setNumColumns(3);
                    holder.image_grid.setVerticalSpacing(pxImagePadding);
                    holder.image_grid.setHorizontalSpacing(pxImagePadding);
                }
                // GridImgAdapter reads the grid's measured width to size its cells, so it is
                // handed the grid view itself.
                GridImgAdapter adapter = new GridImgAdapter(mContext, data, holder.image_grid);
                holder.image_grid.setAdapter(adapter);
            } else {
                holder.image_grid.setVisibility(View.GONE);
                // A post with no images shows the video cover block only when it has a video URL.
                if (data.getVideo() != null && !TextUtils.isEmpty(data.getVideo())) {
                    holder.rl_videoplay.setVisibility(View.VISIBLE);
                    // Without a cover URL, img_videoplayer's earlier load is cleared.
                    if (data.getVideo_cover() != null && !TextUtils.isEmpty(data.getVideo_cover())) {
                        GlideUtils.loadDefaultFimaily(holder.img_videoplayer, data.getVideo_cover());
                    } else {
                        Glide.clear(holder.img_videoplayer);
                    }
                } else {
                    holder.rl_videoplay.setVisibility(View.GONE);
                }
            }

            // Tapping the video block passes the whole post to the play page.
            holder.rl_videoplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGT.goToPlayPage(mContext, data);
                }
            });

            // A grid tap ignores which image was hit; with a network and a non-empty path_param it
            // opens the post's detail page.
            holder.image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!NetUtils.isConnected(mContext)) {
                        PromptUtils.ToastCustom(mContext, "当前没有网络");
                    } else {
                        if (data.getPath_param() != null && !TextUtils.isEmpty(data.getPath_param())) {
                            ViewGT.gotoDetialActivity(mContext, data.getPath_param(), true);
                        }
                    }
                }
            });
        }
    }

    //lookfamily跳页
    private void clickLookMsg(DataTimeLine data) {
        // Posts with user_publish "1" open full text only when over the same 72-character
        // threshold used for truncation; posts with "0" go to setGoToActivity for either ext_link
        // value.
        if (data.getUser_publish().equals("1")) {
            if (data.getContent().toString().trim().length() > maxLine * 18) {
                ViewGT.gotoLookFullActivity(mContext, data.getContent());
            }
        } else if (data.getUser_publish().equals("0")) {
            if (data.getExt_link().equals("1")) {
                setGoToActivity(data);
            } else {
                setGoToActivity(data);
            }
        }
    }

    /**
     * Lays the text out with the TextView's paint at textMaxWidth; when that takes more than
     * textMaxLines lines it returns the last index on line textMaxLines, for example 79 when line
     * five starts at index 80 with textMaxLines 4, and otherwise -1.
     */
    public static int getLastCharIndexForLimitTextView(TextView textView, String textStr, int textMaxWidth, int textMaxLines) {
        TextPaint textPaint = textView.getPaint();
        StaticLayout staticLayout = new StaticLayout(textStr, textPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        if (staticLayout.getLineCount() > textMaxLines) {
            return staticLayout.getLineStart(textMaxLines) - 1;
        }
        return -1;
    }

    /**
     * Shows the no-network toast when offline; otherwise it opens the detail page only if
     * path_param is non-empty and does nothing when it is empty.
     */
    public void setGoToActivity(DataTimeLine data) {
        if (!NetUtils.isConnected(mContext)) {
            PromptUtils.ToastCustom(mContext, "当前没有网络");
        } else {
            if (data.getPath_param() != null && !TextUtils.isEmpty(data.getPath_param())) {
                ViewGT.gotoDetialActivity(mContext, data.getPath_param(), true);
            }
        }
    }


    /**
     * Every row keeps its divider.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    /**
     * 更新字数提示
     */
    private void showDialog() {
        // A single-button dialog: empty title and negative label, OK as the positive button, and
        // either answer just dismisses it.
        CommomDialog dialog = new CommomDialog(mContext, mContext.getResources().getString(R.string.comment_size), new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }).setTitle("").setNegativeButton("").setPositiveButton(mContext.getResources().getString(R.string.ok));
        dialog.show();
    }


    /**
     * Caches the row's views; some are found through itemView.findViewById and others through the
     * base holder's findView.
     */
    public class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        View v_bottomLine;
        ImageView iv_familyicon;
        TextView tv_familyname;
        TextView tv_content;
        GridView image_grid;
        ImageView iv_emoje;
        ListViewForScrollView wrvList_family;
        TextView tv_time;
        LinearLayout ll_clicklook;
        ImageView iv_lookimg;
        RelativeLayout rl_videoplay;
        ImageView img_videoplayer;
        TextView tv_familytitle;
        TextView tv_sendfamily;
        TextView tv_clicklook;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_familyicon = (ImageView) itemView.findViewById(R.id.iv_familyicon);
            tv_familyname = (TextView) itemView.findViewById(R.id.tv_familyname);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            image_grid = (GridView) itemView.findViewById(R.id.image_grid);
            iv_emoje = (ImageView) itemView.findViewById(R.id.iv_emoje);
            wrvList_family = (ListViewForScrollView) itemView.findViewById(R.id.wrvList_family);
            v_bottomLine = findView(R.id.v_bottomLine);
            iv_lookimg = (ImageView) findView(R.id.iv_lookimg);
            tv_familytitle = (TextView) findView(R.id.tv_familytitle);
            ll_clicklook = (LinearLayout) itemView.findViewById(R.id.ll_clicklook);
            rl_videoplay = (RelativeLayout) itemView.findViewById(R.id.rl_videoplay);
            img_videoplayer = (ImageView) itemView.findViewById(R.id.img_videoplayer);
            tv_sendfamily = (TextView) findView(R.id.tv_sendfamily);
            tv_clicklook= (TextView) findView(R.id.tv_clicklook);
        }
    }

    /**
     * Thin wrapper that sets the comment list's visibility.
     */
    public void setRecyclerViewVisible(ListViewForScrollView listView, int visibility) {
        listView.setVisibility(visibility);
    }
}
