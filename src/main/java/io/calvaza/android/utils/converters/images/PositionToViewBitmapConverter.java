/*
 * Renders a rectangular region of a View into a new bitmap. The region is given as fractions of
 * the view's width and height. The whole view is drawn onto a canvas shifted so that the region's
 * top-left corner sits at the bitmap's origin.
 */
package io.calvaza.android.utils.converters.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import io.calvaza.android.common.Converter;

public class PositionToViewBitmapConverter implements Converter<RectF, Bitmap> {

    private final View view;

    public PositionToViewBitmapConverter(View view) {
        this.view = view;
    }

    @Override
    public Bitmap convert(RectF ratios) {
        int width = view.getWidth();
        int height = view.getHeight();
        float left = clampRatio(ratios.left);
        float top = clampRatio(ratios.top);
        float right = clampRatio(ratios.right);
        float bottom = clampRatio(ratios.bottom);
        // Example: a 1000x500 view with left 0.25 and right 0.75 gives 0.5*1000 = 500 pixels. An
        // empty or inverted range still gives 1, so createBitmap gets a positive size.
        int bitmapWidth = Math.max(1, (int) ((right - left) * width));
        int bitmapHeight = Math.max(1, (int) ((bottom - top) * height));
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        // In that example the shift is -250 on x. Drawing outside the bitmap is clipped.
        canvas.translate(-width * left, -height * top);
        view.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Pins ratios to 0..1. NaN fails the >= test and becomes 0.
     */
    private static float clampRatio(float value) {
        return value >= 0f ? Math.min(value, 1f) : 0f;
    }

}
