/*
 * Lists article entries in a RecyclerView, built on the library BaseRecyclerAdapter that supplies
 * the data list and the per-position item. Each bound row shows a head image, a title, a read
 * count and an author. The topic area is always hidden. The separator line is hidden on the row
 * whose position is listCount minus one, so the caller must keep listCount in step with the list.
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

public class ArticlesDetialAdapter extends
    BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, DataResult>
    implements View.OnClickListener, FlexibleDividerDecoration.VisibilityProvider {

  private Activity mContext;
  /**
   * Set by the caller, not taken from the data list. At its default of 0 the last-row test
   * compares against -1, which never matches, so every row keeps its line.
   */
  private int listCount;

  public int getListCount() {
    return listCount;
  }

  public void setListCount(int listCount) {
    this.listCount = listCount;
  }

  public ArticlesDetialAdapter(Activity mContext, List<DataResult> mDataList) {
    super(mDataList);
    this.mContext = mContext;
  }

  @Override
  public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated with attachToRoot false so the RecyclerView can add the row itself.
    return new ViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_childitem, parent, false));
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public void onBindViewHolder(BaseRecyclerViewHolder mHolder, int position, DataResult data) {
    if (data != null) {
      final ViewHolder holder = (ViewHolder) mHolder;
      // A null head clears the earlier load, which puts back the placeholder.
      if (data.getImg_head() != null) {
        GlideUtils.loadDefault(holder.iv_infohead, data.getImg_head());
      } else {
        Glide.clear(holder.iv_infohead);
      }
      // The topic area is hidden on every bind, whatever the data holds.
      holder.topic_parent.setVisibility(View.GONE);
      if (data.getTitle() != null) {
        holder.tv_name.setVisibility(View.VISIBLE);
        holder.tv_name.setText(data.getTitle());
      } else {
        holder.tv_name.setVisibility(View.GONE);
        // The text is cleared as well as hidden, so a recycled row cannot show an earlier title.
        holder.tv_name.setText("");
      }
      if (data.getClick() != null && !TextUtils.isEmpty(data.getClick())) {
        holder.tv_readnum.setVisibility(View.VISIBLE);
        // A click value of "25" is shown as "25阅读".
        holder.tv_readnum.setText(data.getClick() + "阅读");
      } else {
        holder.tv_readnum.setVisibility(View.GONE);
      }
      // These settings are reapplied on every bind: one line, at most 10 ems, cut at the end with
      // an ellipsis.
      holder.tv_author.setMaxEms(10);
      holder.tv_author.setSingleLine(true);
      holder.tv_author.setEllipsize(TextUtils.TruncateAt.END);
      if (!"".equals(data.getAuthor()) && data.getAuthor() != null) {
        holder.tv_author.setText(data.getAuthor());
      } else {
        // A missing or empty author falls back to the default author string.
        holder.tv_author.setText(mContext.getString(R.string.author_title));
      }
      // With listCount 5, the row at position 4 hides its line and rows 0 to 3 show it.
      if (position == getListCount() - 1) {
        holder.ll_line.setVisibility(View.GONE);
      } else {
        holder.ll_line.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public boolean shouldHideDivider(int position, RecyclerView parent) {
    // The divider decoration is told never to hide a divider at any position.
    return false;
  }

  /**
   * Looks up the six row views once, when the holder is created.
   */
  public class ViewHolder extends BaseRecyclerViewHolder {
    ImageView iv_infohead;
    LinearLayout topic_parent;
    TextView tv_name;
    LinearLayout ll_line;
    TextView tv_author;
    TextView tv_readnum;
    public ViewHolder(View itemView) {
      super(itemView);
      iv_infohead = (ImageView) itemView.findViewById(R.id.iv_infohead);
      tv_name = (TextView) itemView.findViewById(R.id.tv_name);
      tv_readnum = (TextView) itemView.findViewById(R.id.tv_readnum);
      ll_line = (LinearLayout) itemView.findViewById(R.id.ll_line);
      topic_parent = (LinearLayout) itemView.findViewById(R.id.topic_parent);
      tv_author = (TextView) itemView.findViewById(R.id.tv_author);

    }
  }
}
