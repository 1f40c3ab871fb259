/*
 * Maps any non-null MIME type to the single transformation mbtiles, whatever its value, and maps
 * null to an empty list.
 */
package io.calvaza.android.manager.tourdata.converters.transformations;

import io.calvaza.android.common.Converter;

import java.util.Collections;
import java.util.List;

public class FormatToMapTransformationConverter implements Converter<String,List<String>>{

    @Override
    public List<String> convert(String mimeType) {
        if(mimeType==null){
            // The raw EMPTY_LIST is unchecked here but still empty and immutable.
            return Collections.EMPTY_LIST;
        }
        return Collections.singletonList("mbtiles");
    }
}
