/*
 * Drives a photo grid of local paths. addAll appends up to maxCount entries, and getCount adds one
 * extra position for the add cell while the list is below that limit. getView shows either a photo
 * loaded with Glide, or the plus sign, which passes its position to OnClickAddListener.
 */
package com.dorrelor.happiness.circleadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked photo paths, at most maxCount, followed by an add cell while there is room.
 */
public class NinePicturesAdapter extends BaseAdapter {
    private final Context context;
    private final int maxCount;
    private final OnClickAddListener onClickAddListener;
    /**
     * The adapter's only store of picked paths; getData returns this same list.
     */
    private final List<String> photos = new ArrayList<String>();

    public NinePicturesAdapter(Context context, int maxCount, OnClickAddListener onClickAddListener) {
        this.context = context;
        this.maxCount = maxCount;
        this.onClickAddListener = onClickAddListener;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public List<String> getData() {
        return photos;
    }

    /** Adds the paths while there is room. */
    public void addAll(List<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                // Paths past the limit are dropped silently: with maxCount 9 and 7 photos, adding
                // 4 keeps the first 2.
                if (photos.size() < maxCount) {
                    photos.add(path);
                }
            }
            notifyDataSetChanged();
        }
    }

    private boolean isAddCell(int position) {
        // The add cell is the position just after the last photo. When the list is full, getCount
        // stops before that position, so no cell matches.
        return position == photos.size();
    }

    @Override
    public int getCount() {
        // For example, with maxCount 9, 3 photos give 4 cells, the last being the add cell; 9
        // photos give 9 cells and no add cell.
        return photos.size() < maxCount ? photos.size() + 1 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return isAddCell(position) ? null : photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passing the width spec as the height makes every cell as tall as it is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            // The image must be child 0 and the plus overlay child 1, since a recycled cell is
            // read back by those indexes below.
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView plus = new TextView(context);
            plus.setText("+");
            plus.setTextSize(36);
            plus.setTextColor(Color.GRAY);
            plus.setGravity(Gravity.CENTER);
            plus.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            cell.addView(plus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ImageView image = (ImageView) cell.getChildAt(0);
        View plus = cell.getChildAt(1);
        if (isAddCell(position)) {
            plus.setVisibility(View.VISIBLE);
            // A recycled photo cell can become the add cell, so its old picture is cleared here;
            // likewise a photo cell drops any add listener it carried.
            image.setImageDrawable(null);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAddListener.onClickAdd(position);
                }
            });
        } else {
            plus.setVisibility(View.GONE);
            cell.setOnClickListener(null);
            Glide.with(context).load(photos.get(position)).centerCrop().into(image);
        }
        return cell;
    }

    public interface OnClickAddListener {
        void onClickAdd(int positin);
    }
}
