/*
 * Parses a JSON object of ratio numbers into a RectF whose right and bottom edges are the origin
 * plus the width and height.
 */
package io.calvaza.android.utils.converters.images;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.graphics.RectF;

import io.calvaza.android.common.Converter;

import java.util.Map;

public class RawPositionToPositionConverter implements Converter<String, RectF> {

    private final Gson gson = new Gson();
    private final TypeToken typeToken = new TypeToken<Map<String, Float>>() {
    };

    @Override
    public RectF convert(String rawScreenshotPosition) {
        Map<String, Float> coords = gson.fromJson(rawScreenshotPosition, typeToken.getType());
        // All four keys must be present, because a missing one unboxes from null and throws.
        // Example: xRatio 0.1 and wRatio 0.3 give left 0.1 and right 0.4.
        float left = coords.get("xRatio");
        float top = coords.get("yRatio");
        float right = left + coords.get("wRatio");
        float bottom = top + coords.get("hRatio");
        return new RectF(left, top, right, bottom);
    }
}
