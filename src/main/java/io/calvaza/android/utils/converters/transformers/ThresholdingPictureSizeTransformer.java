/*
 * Shrinks a bitmap to fit within a maximum width and height while keeping its aspect ratio, and
 * recycles the input once a different bitmap replaces it.
 */
package io.calvaza.android.utils.converters.transformers;

import android.graphics.Bitmap;

import io.calvaza.android.common.Converter;

public class ThresholdingPictureSizeTransformer implements Converter<Bitmap, Bitmap> {

    private final int maxWidth;
    private final int maxHeight;

    public ThresholdingPictureSizeTransformer(int maxSize) {
        this(maxSize, maxSize);
    }

    public ThresholdingPictureSizeTransformer(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap convert(Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();
        if (width > maxWidth) {
            // Example: 2000x1000 with a maximum of 800x800 gives height 1000*800/2000 = 400 and
            // width 800. Integer division rounds down.
            height = height * maxWidth / width;
            width = maxWidth;
        }
        // Uses the height already reduced by the width step. Example: 1000x3000 first becomes
        // 800x2400, then 800*800/2400 = 266 wide by 800 high.
        if (height > maxHeight) {
            width = width * maxHeight / height;
            height = maxHeight;
        }
        Bitmap output = Bitmap.createScaledBitmap(input, width, height, false);
        // createScaledBitmap can hand back the same object when the size is unchanged, so
        // recycling happens only when a new bitmap came back.
        if (input != output) {
            input.recycle();
        }
        return output;
    }
}
