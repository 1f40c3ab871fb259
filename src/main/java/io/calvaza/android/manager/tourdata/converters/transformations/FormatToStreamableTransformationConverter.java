/*
 * Maps a MIME type to the transformation names offered for streaming. Video and audio list hls
 * first, then default, then mp4 or mp3; other types get only default, and null gets an empty list.
 */
package io.calvaza.android.manager.tourdata.converters.transformations;

import io.calvaza.android.common.Converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FormatToStreamableTransformationConverter implements Converter<String, List<String>> {

    @Override
    public List<String> convert(String mimeType) {
        if(mimeType==null){
            return Collections.emptyList();
        }

        // Prefixes are matched case-sensitively, and callers receive fixed-size Arrays.asList
        // lists.
        if (mimeType.startsWith("video/")) {
            return Arrays.asList("hls", "default", "mp4");
        }

        if (mimeType.startsWith("audio/")) {
            return Arrays.asList("hls", "default", "mp3");
        }

        return Collections.singletonList("default");
    }

}
