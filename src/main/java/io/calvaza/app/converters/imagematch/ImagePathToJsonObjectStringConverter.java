/*
 * Builds the JSON request body for an image match: the injected converter turns the given bytes
 * into Base64 text, which is stored next to a fixed image extension, and the object is returned as
 * a string.
 */
package io.calvaza.app.converters.imagematch;

import io.calvaza.android.common.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImagePathToJsonObjectStringConverter implements Converter<Byte[], String> {

    private static final String kBASE64_IMG = "base64Img";
    private static final String kIMG_EXT = "imgExt";
    private static final String kJPG = "jpg";
    private static final String kPNG = "png";
    private final Converter<Byte[], String> filePathToBase64StringConverter;

    public ImagePathToJsonObjectStringConverter(Converter<Byte[], String> filePathToBase64StringConverter) {
        this.filePathToBase64StringConverter = filePathToBase64StringConverter;
    }

    @Override
    public String convert(Byte[] imageUri) {

        JSONObject imageMatchServicePayload = new JSONObject();

        try {
            // The extension is jpg for every input, so the payload holds imgExt "jpg" and
            // base64Img set to whatever the injected converter returns; with org.json, putting a
            // null value removes that key instead.
            imageMatchServicePayload.put(kIMG_EXT, kJPG);
            imageMatchServicePayload.put(kBASE64_IMG, filePathToBase64StringConverter.convert(imageUri));
        } catch (JSONException e) {
        }

        return imageMatchServicePayload.toString();
    }
}
