/*
 * Fills a GridView with one image per URL string, inflating horizontallistview rows and reusing
 * them through a ViewHolder tag. For a non-empty URL it stores the URL as a tag on the ImageView
 * and asks BitmapLoader for the bitmap. When loading completes, showImageView runs only if the tag
 * still holds that URL. It resizes the view from the bitmap's aspect ratio and the grid's measured
 * width, then hands the URL to GlideUtils for display. The imgUrl field is overwritten on each
 * bind, so the callback relies on a per-call final copy instead.
 */
package com.dorrelor.happiness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.DisplayUtil;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.imageutil.GlideUtils;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * TimeLineInviteFamilay_Adapter 横向图片列表适配器
 */
public class TimeLineInviteFamilay_Adapter extends BaseAdapter {
    private List<String> imgs;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Grid whose measured width, read when each load finishes, bounds the image width.
     */
    private GridView listview_icon;
    private String imgUrl;


    public TimeLineInviteFamilay_Adapter(Context context, List<String> imgs, GridView listview_icon) {
        this.context = context;
        this.imgs = imgs;
        this.listview_icon = listview_icon;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; every position returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.horizontallistview, null);


            holder.iv_study_icon = (ImageView) convertView.findViewById(R.id.iv_study_icon);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Empty or null URLs put back the layout's nopicket image.
        if (imgs.size() > 0 && imgs != null && imgs.size() > position && imgs.get(position) != null && !TextUtils.isEmpty(imgs.get(position))) {
            imgUrl = imgs.get(position);
            // 回调异步执行，需保留本位置的地址
            final String itemUrl = imgUrl;

            final ViewHolder itemHolder = holder;
            // 视图可能被复用到别的位置，回调只在它仍显示本地址时生效
            holder.iv_study_icon.setTag(R.id.iv_study_icon, itemUrl);

            // The bitmap loaded here is never set on the view. showImageView uses only its width
            // and height, and the visible image comes from the later GlideUtils call.
            BitmapLoader.ins().loadBitmap(imgUrl, R.mipmap.ic_launcher, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    DLOG.i("-=-=-=-=-=000===", itemUrl);
                    if (itemUrl.equals(itemHolder.iv_study_icon.getTag(R.id.iv_study_icon))) {
                        showImageView(itemHolder.iv_study_icon, loadedImage, itemUrl);
                    }
                }

            });
        } else {
            // Clearing the tag stops a pending callback for an earlier URL from resizing this
            // view. Glide.clear cancels any Glide request before the placeholder is set.
            holder.iv_study_icon.setTag(R.id.iv_study_icon, null);
            Glide.clear(holder.iv_study_icon);
            holder.iv_study_icon.setImageResource(R.drawable.nopicket);
        }
        return convertView;
    }

    private void showImageView(ImageView iv_study_icon, Bitmap loadedImage, String imageUri) {
        // A null view or bitmap leaves the view's size and image unchanged.
        if (iv_study_icon != null && null != loadedImage) {
            ViewGroup.LayoutParams para = iv_study_icon.getLayoutParams();
            int imagewith = loadedImage.getWidth();
            int imageheight = loadedImage.getHeight();

            int screen_width = listview_icon.getMeasuredWidth();


            // Images narrower than the grid get the fixed height IMG_ZERO_HEIGHT in dp, with the
            // width kept in proportion. Example: a 400x200 bitmap, with that height at 150 px,
            // becomes 300 px wide.
            if (screen_width > imagewith) {
                para.height = DisplayUtil.dip2px(AppKey.IMG_ZERO_HEIGHT);

                // The 1.0F factor forces float division; with int division a 300x200 ratio would
                // truncate to 1.
                para.width = (int) (imagewith * 1.0F / imageheight * para.height);

                DLOG.i("-=-=-=-=-=000===", screen_width + "-=-=-=" + imagewith + "DDDD");
            } else {

                DLOG.i("-=-=-=-=-=000===", screen_width + "-=-=-=" + imagewith + "YDDDD");

                // Images at least as wide as the grid take its full width, with the height scaled.
                // Example: a 1000 px grid and a 2000x1000 bitmap give 1000 by 500.
                para.width = screen_width;
                para.height = (int) (imageheight * 1.0F / imagewith * para.width);
            }



            // FIT_XY stretches the drawable to fill the computed box, which already matches the
            // bitmap's ratio.
            iv_study_icon.setScaleType(ImageView.ScaleType.FIT_XY);

            iv_study_icon.setLayoutParams(para);


            GlideUtils.loadDefaultFimaily(iv_study_icon, imageUri);

        }
    }


    public class ViewHolder {
        public ImageView iv_study_icon;
    }


}
