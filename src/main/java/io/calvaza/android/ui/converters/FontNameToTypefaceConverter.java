/*
 * Maps a font name to an Android Typeface. Three names load bundled TTF files from the app's
 * assets. Any other name, including null, goes to the injected fallback converter, and its result
 * is returned unchanged.
 */
package io.calvaza.android.ui.converters;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import io.calvaza.android.common.Converter;

public class FontNameToTypefaceConverter implements Converter<String, Typeface> {

    private final AssetManager assetManager;
    private final Converter<String, Typeface> extraConverter;

    public FontNameToTypefaceConverter(final AssetManager assetManager, final Converter<String, Typeface> extraConverter) {
        this.assetManager = assetManager;
        this.extraConverter = extraConverter;
    }

    @Override
    public Typeface convert(final String fontName) {
        // Matching is exact and case-sensitive, so "Roboto" falls through to the fallback
        // converter.
        if ("roboto".equals(fontName)) {
            return Typeface.createFromAsset(assetManager, "fonts/roboto.ttf");
        } else if ("dosis".equals(fontName)) {
            return Typeface.createFromAsset(assetManager, "fonts/dosis.ttf");
        } else if ("oswald".equals(fontName)) {
            return Typeface.createFromAsset(assetManager, "fonts/oswald.ttf");
        }
        return extraConverter.convert(fontName);
    }
}
