/*
 * Supplies the cells of one post's image GridView, built by FamilyAdapter. getView inflates or
 * reuses a cell and then sizes and loads it. With one image the bitmap is fetched first so its
 * aspect ratio can set the cell size; with several, each cell is a square about a third of the
 * grid's measured width. The post's source, read once in the constructor and parsed as an integer
 * wherever used, picks the single-image URL form and what a tap does: 2 opens
 * ImagePreviewActivity, and any other value opens the detail page.
 */
package com.dorrelor.happiness.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.preview.ImagePreviewActivity;
import com.dorrelor.happiness.result.DataTimeLine;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.DisplayUtil;
import com.dorrelor.happiness.utils.PromptUtils;
import com.dorrelor.happiness.utils.ViewGT;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.imageutil.GlideUtils;
import com.dorrelor.keephappylibliy.widget.utils.NetUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class GridImgAdapter extends BaseAdapter {

    private static final String TAG = "GridImgAdapter";
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Holds the post's own image list as returned by getImgs, not a separate copy made here.
     */
    private List<String> pics;//图片集合
    private int pxImagePadding = DisplayUtil.dip2px(3);
    private String source;
    /**
     * Its measured width at getView time sets every cell size, so sizes follow the grid's last
     * measure.
     */
    private GridView image_grid;
    DataTimeLine data;
    public GridImgAdapter(Activity context, DataTimeLine data, GridView grid_recomme_detail_photo) {
        this.context = context;
        this.data=data;
         this.image_grid=grid_recomme_detail_photo;
        pics = data.getImgs();//图片的集合
        source= data.getSource();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list yields a count of 0, so getView is then never asked for a cell.
        return getListSize(pics);
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only when context is set and the list is non-empty does the cell get bound; otherwise
        // convertView is returned as given.
        if (context != null  && !TextUtils.isEmpty(pics.toString()) && pics.size() > 0) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_imageview, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_iconimage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A single image goes through show1Pic for aspect-aware sizing; with more images, each
            // null or empty URL hides its cell instead of loading it.
            if (pics != null && pics.size() > 0) {
                if (pics.size() == 1) {
                    if (pics.get(position) != null) {
                        show1Pic(position, holder);
                    }
                } else {
                    if (pics.get(position) != null && !TextUtils.isEmpty(pics.get(position))) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        showtwoimg (holder.imageView, pics.get(position), pics.size());
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }
                }
            }
            // With source 2 the preview always opens pics.get(0), whichever cell was tapped, with
            // the default window transition turned off; other sources need a network and a
            // non-empty path_param to open the detail page.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Integer.parseInt(source)==2){
                        Intent intent = new Intent(context, ImagePreviewActivity.class);
                        ImagePreviewActivity.setSinglePathIntent(intent,pics.get(0), v);
                        context.startActivity(intent);
                        context.overridePendingTransition(0, 0);
                    }else{
                        if (!NetUtils.isConnected(context)) {
                            PromptUtils.ToastCustom(context, "当前没有网络");
                        } else {
                            if (data.getPath_param() != null && !TextUtils.isEmpty(data.getPath_param())) {
                                ViewGT.gotoDetialActivity(context, data.getPath_param(), true);
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }


    /**
     * Both branches use the same formula: a grid 330px wide with 9px padding gives (330 - 18) / 3
     * = 104, and the cell is 104 by 104 and center-cropped.
     */
    private void showtwoimg(ImageView imageView, String url, int picSize) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int screen_width = image_grid.getMeasuredWidth();
        if (picSize == 2 || picSize == 4) {
            layoutParams.width = (screen_width - pxImagePadding * 2) / 3;
        } else {
            layoutParams.width = (screen_width - pxImagePadding * 2) / 3;
        }

        layoutParams.height = layoutParams.width;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);
        GlideUtils.loadDefaultFimaily(imageView, url);
    }

    /**
     * Source 0 or 1 uses the URL as given, and source 2 adds a fixed crop suffix. The bitmap is
     * loaded first so showImageView can size the view from it; showImageView then loads the same
     * URL into the view through Glide.
     */
    private void show1Pic(int position, final ViewHolder holder) {
        final String finalImgUrl;
        String imgUrl = "";
        if (pics.get(position) != null && !TextUtils.isEmpty(pics.get(position))) {
            holder.imageView.setVisibility(View.VISIBLE);
            switch (Integer.parseInt(source)) {
                case 0:
                    imgUrl = pics.get(position);
                    break;
                case 1:
                    imgUrl = pics.get(position);
                    break;
                case 2:
                    imgUrl = pics.get(position) + "?imageMogr2/crop/!750x1054";
                    break;
            }
            finalImgUrl = imgUrl;
            BitmapLoader.ins().loadBitmap(imgUrl, R.mipmap.ic_launcher, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showImageView(Integer.parseInt(source), holder.imageView, loadedImage, finalImgUrl);
                }
            });
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * When the grid is wider than the bitmap, the height is a fixed AppKey dp value chosen by
     * source and the width follows the aspect ratio. Otherwise the width fills the grid: a 1000px
     * grid and a 1200 by 800 bitmap give 1000 by 666.
     */
    private void showImageView(int imgType, ImageView imageView, Bitmap bitmap, String imageUrl) {
        if (imageView != null && bitmap != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int imageViewWidth = 0;
            int imageViewHeight = 0;
            int screen_width = image_grid.getMeasuredWidth();
             imageViewWidth = screen_width;
            if (imageViewWidth > bitmapWidth) {
                if (imgType == AppKey.FAMILY_IMG_HEIGHTZERO) {
                    imageViewHeight = AppKey.IMG_ZERO_HEIGHT;
                } else if (imgType == AppKey.FAMILY_IMG_HEIGHTONE) {
                    imageViewHeight = AppKey.IMG_ONE_HEIGHT;
                } else if (imgType == 2) {
                    imageViewHeight = AppKey.IMG_ZERO_HEIGHT;
                }
                layoutParams.height = DisplayUtil.dip2px(imageViewHeight);
                layoutParams.width = (int) ((bitmapWidth*1.0f)/(bitmapHeight*1.0f) * layoutParams.height);
            } else {
                layoutParams.width = imageViewWidth;
                layoutParams.height = (int) ((bitmapHeight*1.0f)/(bitmapWidth*1.0f) * layoutParams.width);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            GlideUtils.loadDefaultFimaily(imageView, imageUrl);
        }
    }


    /**
     * Null-safe size: null or empty returns 0.
     */
    private int getListSize(List<String> list) {
        if (list != null && list.size() != 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * Tag object attached to each reused cell so getView skips the findViewById lookup.
     */
    public class ViewHolder {
        public ImageView imageView;
    }
}
