/*
 * Each draw builds a clip shape that matches the view's current bounds and clips the canvas to it.
 * ImageView then paints inside that shape, and the canvas is restored so later drawing is not
 * clipped.
 */
package com.dorrelor.happiness.roundimg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorrelor.happiness.R;

/**
 * ImageView drawn inside rounded corners (riv_corner_radius) or a circle (riv_oval).
 */
public class RoundedImageView extends ImageView {
    private final float cornerRadius;
    private final boolean oval;
    /**
     * Reused across draws so that onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // getDimension returns pixels, so 8dp at density 2 gives 16. The default 0 draws square
        // corners.
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // Reset first, or shapes from earlier draws would stay in the path.
        clipPath.reset();
        if (oval) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Restoring to the count saved before the clip undoes the clip even if super.onDraw leaves
        // extra saves behind.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
