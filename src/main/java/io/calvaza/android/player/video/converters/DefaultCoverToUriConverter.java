/*
 * Maps a track's cover URI to a string a loader can open: asset URIs become Android asset file
 * URIs, null or empty gives null, and any other value passes through unchanged.
 */
package io.calvaza.android.player.video.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.video.models.VideoTrack;

public class DefaultCoverToUriConverter implements Converter<VideoTrack, String> {


    @Override
    public String convert(VideoTrack track) {
        String coverUri = track.getCoverUri();
        if (StringUtils.isEmptyOrNull(coverUri)) return null;
        if (coverUri.startsWith("asset:///")) {
            String[] uriParts = coverUri.split("asset:///");
            return "file:///android_asset/" + uriParts[1];
        }
        return track.getCoverUri();
    }

}
