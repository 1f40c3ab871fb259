/*
 * Maps a MIME type to the transformation names offered for download. Null yields an empty list,
 * video and audio types add mp4 or mp3 after default, and any other type gets only default.
 */
package io.calvaza.android.manager.tourdata.converters.transformations;

import io.calvaza.android.common.Converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FormatToDownloadableTransformationConverter implements Converter<String, List<String>> {

    @Override
    public List<String> convert(String mimeType) {
        if(mimeType==null){
            return Collections.emptyList();
        }

        // The prefix test is case-sensitive, so "Video/mp4" falls through to the default-only
        // list.
        if (mimeType.startsWith("video/")) {
            return Arrays.asList("default", "mp4");
        }

        if (mimeType.startsWith("audio/")) {
            return Arrays.asList("default", "mp3");
        }

        return Collections.singletonList("default");
    }

}
