/*
 * Null stays null and every colon becomes a dash, so "a:b" and "a-b" both give "a-b" and cannot be
 * told apart afterwards.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

/**
 * Makes an asset id usable as a path segment, as the bundled and downloaded assets are named:
 * "a:b:c" becomes "a-b-c".
 */
public class DefaultIdToUrlSafeConverter implements Converter<String, String> {

    @Override
    public String convert(String id) {
        return id == null ? null : id.replace(":", "-");
    }
}
