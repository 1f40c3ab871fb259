/*
 * Derives a local file name from an asset id by plain character substitution.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;

/**
 * Names the local file of a settings asset the way the manifest saves it: "a:b:c" becomes "a-b-c";
 * a null id gives null.
 */
public class DefaultAssetIdToFilenameConverter implements Converter<String, String> {

    @Override
    public String convert(final String assetId) {
        if (assetId == null) return null;
        // String.replace changes every colon, not only the first, and an id without colons comes
        // back unchanged.
        return assetId.replace(":", "-");
    }
}
