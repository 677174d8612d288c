/*
 * Binds comment rows through the project's BaseAdapter, using a layout id chosen by the caller.
 * For each row it shows the nickname with a dot beside it and sets an icon image chosen by the
 * comment content.
 */
package com.dorrelor.happiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.base.BaseAdapter;
import com.dorrelor.happiness.result.CommentContent;
import com.dorrelor.keephappylibliy.widget.utils.EmotionUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter<CommentContent> {

  private static final String TAG = "CommentAdapter";

  private Context mContext;
  private int layoutId;
  public CommentAdapter(Context context, List<CommentContent> datas, int layoutId) {
    super(context, datas);
    this.mContext = context;
    // Returned by getContentView, so one adapter class can serve different row layouts.
    this.layoutId = layoutId;
  }


  @Override
  public int getContentView() {
    return layoutId;
  }

  @Override
  public void onInitView(View view, int position) {
    TextView tv_commentName = (TextView) get(view, R.id.tv_commentName);
    ImageView iv_commentIcon = (ImageView) get(view, R.id.iv_commentIcon);
    TextView tv_pot = (TextView) get(view, R.id.tv_pot);
    CommentContent data = getItem(position);
    if (data != null) {
      // With an empty nickname the dot is hidden and the name cleared, so a reused row shows no
      // earlier author.
      if (data.getNickname() != null && !TextUtils.isEmpty(data.getNickname())) {
        tv_pot.setVisibility(View.VISIBLE);
        tv_commentName.setText(data.getNickname() + "");
      } else {
        tv_pot.setVisibility(View.GONE);
        tv_commentName.setText("");
      }
      if (data.getContent() != null) {
        // The content is treated as the name of a classic emotion, and getImgByName maps it to an
        // image resource. A null content leaves the icon as the reused row had it.
        iv_commentIcon.setImageResource(EmotionUtils.getImgByName(EmotionUtils.EMOTION_CLASSIC_TYPE, data.getContent()));
      }
    }
  }
}
