/*
 * Shows children and family members as avatar cells built from add_family_item rows, offsetting
 * the first six cells with margins chosen by position. Each bind first adjusts the item's
 * RecyclerView layout params. Then, if both the person and the Activity are present, it colors the
 * name by comparing person_num with AppKey.PERSON_NUM and picks the avatar and label. isChile()
 * splits children from other members. Within each group a null id selects a placeholder image, and
 * a non-empty img_head is loaded through BitmapLoader. Clicks do nothing and no divider is hidden.
 */
package com.dorrelor.happiness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.happiness.roundimg.RoundedImageView;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.recycle.BaseRecyclerAdapter;
import com.dorrelor.keephappylibliy.widget.recycle.FlexibleDividerDecoration;

import java.util.List;

public class RecyclerAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, FamilyPersonResult>
        implements View.OnClickListener, FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Used for colors and strings. When it is null, bind applies only the margins.
     */
    private Activity mContext;

    public RecyclerAdapter(Activity context, List<FamilyPersonResult> mdata) {
        super(mdata);
        this.mContext = context;

    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_family_item, parent, false));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, final FamilyPersonResult person) {

        View lView = holder.itemView;
        ViewGroup.LayoutParams lp = lView.getLayoutParams();
        RecyclerView.LayoutParams rlp = null;
        int topM = 0;
        int leftM = 0;
        int rightM = 0;
        // Margins are changed only when the existing params are RecyclerView.LayoutParams;
        // otherwise the item keeps its layout as it is.
        if (lp instanceof RecyclerView.LayoutParams) {
            rlp = (RecyclerView.LayoutParams) lp;
        }
        // 按位置错开各成员头像的边距
        switch (position) {
            // The values go straight to setMargins, so they are pixels, not dp. Positions above 5
            // match no case and get zero left, top and right margins. Example: position 4 gets
            // left 70 and top -20, which pulls that cell up by 20 px.
            case 0:
            case 3:
                topM = 5;
                break;
            case 1:
            case 2:
                topM = 70;
                break;
            case 4:
                topM = -20;
                leftM = 70;
                break;
            case 5:
                topM = -20;
                rightM = 30;
                break;
        }
        if (rlp != null) {
            // The bottom margin is carried over from the current params. setLayoutParams is called
            // so the new margins take effect on the next layout pass.
            rlp.setMargins(leftM, topM, rightM, rlp.bottomMargin);
            lView.setLayoutParams(rlp);
        }

        if (person != null && mContext != null) {
            ViewHolder mHolder = (ViewHolder) holder;

            // person_num must be a numeric string, since parseInt throws on anything else. Counts
            // above PERSON_NUM use family_color and the rest use yuedu_color.
            if (Integer.parseInt(person.getPerson_num()) > AppKey.PERSON_NUM) {
                mHolder.tv_childname.setTextColor(mContext.getResources().getColor(R.color.family_color));
            } else {
                mHolder.tv_childname.setTextColor(mContext.getResources().getColor(R.color.yuedu_color));
            }

            // For a child, a null id hides the name and shows the nojihuobaobao image. Otherwise
            // the avatar is loaded or falls back, and the role or R.string.baby is shown.
            if (person.isChile()) {
                if (person.getId() != null) {
                    // A null or empty img_head uses the local child placeholder instead of a
                    // network load.
                    if (person.getImg_head() != null && !TextUtils.isEmpty(person.getImg_head())) {
                        BitmapLoader.ins().loadImage(person.getImg_head(), mHolder.id_imageview);
                    } else {
                        mHolder.id_imageview.setImageResource(R.mipmap.activitychildnotavter);
                    }
                    mHolder.tv_childname.setVisibility(View.VISIBLE);
                    if (!"".equals(person.getRole()) && person.getRole() != null) {
                        mHolder.tv_childname.setText(person.getRole());
                    } else {
                        mHolder.tv_childname.setText(mContext.getString(R.string.baby));
                    }
                } else {
                    mHolder.tv_childname.setVisibility(View.GONE);
                    mHolder.id_imageview.setImageResource(R.mipmap.nojihuobaobao);
                }
            } else {//家庭成员
                // Member cells always show a name, either the role or R.string.familyperson, even
                // when the id is null; only the image depends on the id.
                mHolder.tv_childname.setVisibility(View.VISIBLE);
                if (!"".equals(person.getRole()) && person.getRole() != null) {
                    mHolder.tv_childname.setText(person.getRole());
                } else {
                    mHolder.tv_childname.setText(mContext.getString(R.string.familyperson));
                }
                if (person.getId() != null) {
                    if (person.getImg_head() != null && !TextUtils.isEmpty(person.getImg_head())) {
                        BitmapLoader.ins().loadImage(person.getImg_head(), mHolder.id_imageview);
                    } else {
                        mHolder.id_imageview.setImageResource(R.mipmap.activityadultnotavter);
                    }
                } else {
                    mHolder.id_imageview.setImageResource(R.mipmap.nojihuojiaren);
                }
            }
        }


    }

    /**
     * Caches the avatar, name and extra image views of add_family_item once per holder.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        RoundedImageView id_imageview;
        TextView tv_childname;
        ImageView iv_familyactivity;

        public ViewHolder(View itemView) {
            super(itemView);
            id_imageview = (RoundedImageView) itemView.findViewById(R.id.id_imageview);
            tv_childname = (TextView) itemView.findViewById(R.id.tv_childname);
            iv_familyactivity = (ImageView) itemView.findViewById(R.id.iv_familyactivity);
        }

    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }
}
