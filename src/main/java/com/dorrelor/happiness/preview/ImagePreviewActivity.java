/*
 * Shows one image full screen on black. setSinglePathIntent records the image address and the
 * screen rectangle of the tapped thumbnail. onCreate loads the image and, on first creation only,
 * animates it from that rectangle to full size. A tap finishes with no transition.
 */
package com.dorrelor.happiness.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;

/**
 * One image full screen, zooming out from the thumbnail it was opened from; a tap closes it.
 */
public class ImagePreviewActivity extends Activity {
    public static final String EXTRA_PATH = "preview_path";
    public static final String EXTRA_BOUNDS = "preview_bounds";

    /** Puts the image address and the tapped thumbnail's screen bounds into the intent. */
    public static void setSinglePathIntent(Intent intent, String path, View view) {
        intent.putExtra(EXTRA_PATH, path);
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Screen coordinates are used on both ends, so the offset can be computed later: a
            // 200x150 thumbnail at (100, 300) gives Rect(100, 300, 300, 450).
            intent.putExtra(EXTRA_BOUNDS, new Rect(location[0], location[1],
                    location[0] + view.getWidth(), location[1] + view.getHeight()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView imageView = new ImageView(this);
        imageView.setId(android.R.id.icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) {
            BitmapLoader.ins().loadImage(path, imageView);
        }
        final Rect bounds = getIntent().getParcelableExtra(EXTRA_BOUNDS);
        // Skipped when restoring, so the zoom plays only on first open. The pre-draw listener
        // waits until layout has given the view its size and removes itself so it runs once. It
        // returns true so the first frame is drawn from the thumbnail position.
        if (bounds != null && savedInstanceState == null) {
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    zoomFrom(imageView, bounds);
                    return true;
                }
            });
        }
    }

    private void zoomFrom(ImageView imageView, Rect bounds) {
        // Without a size the scale ratios would divide by zero, so the image just appears without
        // animation.
        if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            return;
        }
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        // Scaling about the top-left corner lets the translation put that corner exactly on the
        // thumbnail's. A 200x150 thumbnail on a 1080x1920 view starts at scale 0.185 by 0.078,
        // then all four values return to normal over 250 ms.
        imageView.setPivotX(0);
        imageView.setPivotY(0);
        imageView.setScaleX((float) bounds.width() / imageView.getWidth());
        imageView.setScaleY((float) bounds.height() / imageView.getHeight());
        imageView.setTranslationX(bounds.left - location[0]);
        imageView.setTranslationY(bounds.top - location[1]);
        imageView.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
    }
}
