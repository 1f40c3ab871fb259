/*
 * Bitmap converter that returns a rotated copy of its input and recycles the input whenever a copy
 * was made. A caller must therefore use only the returned bitmap afterwards.
 */
package io.calvaza.android.utils.converters.transformers;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import io.calvaza.android.common.Converter;

public class RotatePictureTransformer implements Converter<Bitmap, Bitmap> {

    private final int degrees;

    public RotatePictureTransformer(int degrees) {
        this.degrees = degrees;
    }

    public static Converter<Bitmap, Bitmap> rotateTransformer(int degrees) {
        return new RotatePictureTransformer(degrees);
    }

    /**
     * Rotates clockwise by the given degrees; a 90 or 270 rotation swaps width and height.
     */
    @Override
    public Bitmap convert(Bitmap input) {
        Matrix matrix = new Matrix();
        // postRotate turns about the origin. createBitmap then shifts the mapped bounds to start
        // at 0,0, which is how a 90-degree turn gives a bitmap of swapped size.
        matrix.postRotate(degrees);
        // The final true asks for filtering, which smooths pixels when the angle is not a multiple
        // of 90.
        Bitmap output = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
        // As in ThresholdingPictureSizeTransformer, the input is recycled once a new bitmap exists.
        if (input != output) {
            // This is skipped when createBitmap handed back the input itself, for example an
            // immutable bitmap turned by 0 or 360 degrees, because recycling it would destroy the
            // result.
            input.recycle();
        }
        return output;
    }
}
