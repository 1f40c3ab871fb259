/*
 * Derives an image's height-to-width ratio from an asset file's JSON metadata. It reads
 * ImageHeight and ImageWidth whether they are stored as numbers or as numeric strings. It returns
 * null when the metadata is missing or unparsable, or when either key is absent.
 */
package io.calvaza.android.manager.tourdata.converters.assets;

import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class AssetFileToRatioConverter implements Converter<AssetFile, Float> {

    private final Gson gson;

    public AssetFileToRatioConverter() {
        this.gson = new Gson();
    }

    @Override
    public Float convert(final AssetFile value) {
        if (value == null || value.getMetadata() == null) return null;

        // We have json, process it and see if we can get width and height.
        // If we can, then calculate and return ratio.
        try {
            final JsonObject json = gson.fromJson(value.getMetadata(), JsonObject.class);

            if (json.has("ImageHeight") && json.has("ImageWidth")) {
                final JsonPrimitive heightValue = json.getAsJsonPrimitive("ImageHeight");
                float height = heightValue.isNumber()
                        ? heightValue.getAsNumber().floatValue()
                        : Float.parseFloat(heightValue.getAsString());

                final JsonPrimitive widthValue = json.getAsJsonPrimitive("ImageWidth");
                float width = widthValue.isNumber()
                        ? widthValue.getAsNumber().floatValue()
                        : Float.parseFloat(widthValue.getAsString());

                // Height is divided by width, so 1080 high by 1920 wide gives 0.5625; a zero width
                // yields infinity or NaN rather than an exception.
                return height / width;
            }
        } catch (JsonParseException e) {
            Log.i("CalvazaData", "Unable to parse asset metadata.", e);
        }

        return null;
    }
}
