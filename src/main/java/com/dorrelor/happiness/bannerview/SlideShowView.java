/*
 * Shows a list of image addresses as swipeable pages. setData copies the list and installs a fresh
 * pager adapter whose pages are ImageViews filled by BitmapLoader.
 */
package com.dorrelor.happiness.bannerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: one swipeable page per image address.
 */
public class SlideShowView extends ViewPager {

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> imageUrls) {
        // Copied so that later changes to the caller's list cannot change the page count under the
        // pager; new images need another setData call.
        final List<String> urls = new ArrayList<String>(imageUrls);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so a view belongs to a page
                // exactly when they are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Pages are built only when the pager asks for them and are removed in
                // destroyItem, so a page's view is dropped rather than reused.
                BitmapLoader.ins().loadImage(urls.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
