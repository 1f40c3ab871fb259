/*
 * Reads a track's duration in milliseconds from its media metadata through MediaMetadataRetriever,
 * and returns 0 when the metadata carries no duration.
 */
package io.calvaza.android.player.audio.converter;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;

import java.io.IOException;
import java.util.HashMap;

public class TrackDataToDurationConverter implements Converter<TrackData, Long> {

    @Override
    public Long convert(TrackData trackData) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if(trackData.getUri().startsWith("file://")) {
            retriever.setDataSource(Uri.parse(trackData.getUri()).getPath());
        } else {
            retriever.setDataSource(trackData.getUri(), new HashMap<String, String>());
        }
        String durationStr = retriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // release declares IOException, so a failure there is rethrown unchecked and the
            // duration already read is lost.
            retriever.release();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // A missing duration gives 0, while a non-numeric string would throw
        // NumberFormatException.
        return durationStr == null ? 0 : Long.parseLong(durationStr);
    }
}
