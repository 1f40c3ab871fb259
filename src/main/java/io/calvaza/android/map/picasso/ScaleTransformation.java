/*
 * Resizes bitmaps loaded by Picasso by a scale factor multiplied by a display density. One factory
 * method takes the density from the resources' display metrics; the other fixes it at 1.
 */
package io.calvaza.android.map.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * A {@link Transformation} that scale the picture received from Picasso by {@link #scale}.<br/>
 * <p/>
 * It also scale the image by the given density.
 */
public class ScaleTransformation implements Transformation {

    private final float scale;
    private final float density;

    public ScaleTransformation(float scale, float density) {
        this.scale = scale;
        this.density = density;
    }

    public static Transformation densityScaleTransformation(float scale, Resources res) {
        return new ScaleTransformation(scale, res.getDisplayMetrics().density);
    }

    public static Transformation scaleTransformation(float scale) {
        return new ScaleTransformation(scale, 1);
    }

    @Override
    public String key() {
        return "relativeScale-" + scale;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Both sides are multiplied by both factors and truncated, so a 40 px side with scale 1.5
        // and density 2 becomes 120 px. A product below 1 truncates to 0, which createScaledBitmap
        // rejects. Filtering is off.
        Bitmap result = Bitmap.createScaledBitmap(source, (int) (source.getWidth() * scale * density),
                (int) (source.getHeight() * scale * density), false);

        // createScaledBitmap may return the source itself when the size is unchanged, so the
        // source is recycled only when a new bitmap replaced it.
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
