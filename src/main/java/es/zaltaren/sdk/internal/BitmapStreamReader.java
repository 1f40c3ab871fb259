/*
 * A ResponseParser that turns a stream into a Bitmap through BitmapFactory, which returns null
 * when the data can't be decoded.
 */
package es.zaltaren.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes an image response or cache entry.
 */
public final class BitmapStreamReader implements ResponseParser<Bitmap> {

    @Override
    public Bitmap read(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }
}
