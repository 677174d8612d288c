/*
 * Binds DataResult items to layout_childitem rows of a RecyclerView, showing a Glide-loaded head
 * image, the title, the click count with a read suffix and the author. onCreateViewHolder inflates
 * each row once and the nested ViewHolder caches its views. Every bind then refills the row, and
 * each branch either sets or clears its view, so a reused row never keeps a previous item's
 * content. The bottom line is hidden only at position listCount minus one, so callers must keep
 * listCount in step with the list through setListCount. As a divider VisibilityProvider it never
 * hides a divider.
 */
package com.dorrelor.happiness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.result.DataResult;
import com.dorrelor.keephappylibliy.widget.imageutil.GlideUtils;
import com.dorrelor.keephappylibliy.widget.recycle.BaseRecyclerAdapter;
import com.dorrelor.keephappylibliy.widget.recycle.FlexibleDividerDecoration;

import java.util.List;

/**
 * 主页列表适配器
 */
public class KeepHappyAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, DataResult>
        implements View.OnClickListener, FlexibleDividerDecoration.VisibilityProvider {
    private static final String TAG = "KeepHappyAdapter";

    private Activity mContext;
    /**
     * Row count used only to find the last row, whose line is hidden. It is not read from the
     * backing list, so it stays 0 until setListCount is called; then no position equals -1 and
     * every line shows.
     */
    private int listCount;

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    /**
     * Keeps the Activity for string lookups during bind, while the list goes to
     * BaseRecyclerAdapter.
     */
    public KeepHappyAdapter(Activity context, List<DataResult> mdata) {
        super(mdata);
        this.mContext = context;

    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_childitem, parent, false));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, final DataResult data) {
        if (data != null) {
            ViewHolder mHolder = (ViewHolder) holder;

            // A null image URL clears any Glide request and image left on the reused view, so the
            // previous row's picture does not linger.
            if (data.getImg_head() != null) {
                GlideUtils.loadDefault(mHolder.iv_infohead, data.getImg_head());
            } else {
                Glide.clear(mHolder.iv_infohead);
            }
            // The topic block of the layout is hidden for every row of this list.
            mHolder.topic_parent.setVisibility(View.GONE);
            if (data.getTitle() != null) {
                mHolder.tv_name.setText(data.getTitle());
            } else {
                mHolder.tv_name.setText("");
            }

            // The null branch matters because concatenating a null click value would display the
            // word null before the suffix.
            if (data.getClick() != null) {
                mHolder.tv_readnum.setText(data.getClick() + "阅读");
            } else {
                mHolder.tv_readnum.setText("");
            }

            //限制显示的字数
            mHolder.tv_author.setMaxEms(10);
            //最多只能显示10个字，超出则显示“…”
            mHolder.tv_author.setSingleLine(true);
            mHolder.tv_author.setEllipsize(TextUtils.TruncateAt.END);

            // Null and empty authors both fall back to R.string.author_title. The equals call on
            // the literal cannot throw even when the author is null.
            if (!"".equals(data.getAuthor()) && data.getAuthor() != null) {
                mHolder.tv_author.setText(data.getAuthor());
            } else {
                mHolder.tv_author.setText(mContext.getString(R.string.author_title));
            }
            // Example: with listCount 5, position 4 hides the separator and positions 0 to 3 show
            // it.
            if (position == getListCount() - 1) {
                mHolder.ll_line.setVisibility(View.GONE);
            } else {
                mHolder.ll_line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches the child views of layout_childitem once per holder, so binds avoid repeated
     * findViewById calls.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_infohead;
        TextView tv_name, tv_readnum, tv_author;
        LinearLayout ll_line;
        LinearLayout topic_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_infohead = (ImageView) itemView.findViewById(R.id.iv_infohead);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_readnum = (TextView) itemView.findViewById(R.id.tv_readnum);
            ll_line = (LinearLayout) itemView.findViewById(R.id.ll_line);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            topic_parent = (LinearLayout) itemView.findViewById(R.id.topic_parent);
        }

    }

    /**
     * Returning false for all positions keeps every divider drawn.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }
}
