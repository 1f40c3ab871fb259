/*
 * Same choice as the downloadable factory but with the streamable converter as the fallback; a new
 * instance is made per call, and a null usage also gets the streamable one.
 */
package io.calvaza.android.manager.tourdata.converters.transformations;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Usage;

import java.util.List;

/**
 * Gives the format to transformations converter of a usage: the map one for maps, the
 * streamable one otherwise.
 */
public class StreamableFormatToTransformationFactory implements Converter<Usage, Converter<String, List<String>>> {

    @Override
    public Converter<String, List<String>> convert(Usage usage) {
        return usage == Usage.MAP
                ? new FormatToMapTransformationConverter()
                : new FormatToStreamableTransformationConverter();
    }
}
