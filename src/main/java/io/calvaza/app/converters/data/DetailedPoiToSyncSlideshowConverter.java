/*
 * Builds a synchronized slideshow for a POI whose description holds a JSON object. The object's
 * "media" member names the audio asset. Its "regions" array lists slides, each with a "pid" naming
 * an image asset plus "start" and "end" timestamps. Pids are looked up in the POI's media uris,
 * and every asset used is given the sync slideshow type. A description that is not valid JSON is
 * logged and yields a slideshow with no audio and no slides.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.Slide;
import io.calvaza.app.mvp.bean.SyncSlideshow;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedPoiToSyncSlideshowConverter implements Converter<DetailedPoi, SyncSlideshow> {

    private static final String kMEDIA = "media";
    private static final String kREGIONS = "regions";
    private static final String kPID = "pid";
    private static final String kSTART = "start";
    private static final String kEND = "end";

    /**
     * Returns a copy of the first entry whose asset id matches, retyped as a sync slideshow asset.
     * Returns null for an empty or null id or when nothing matches.
     */
    private static AssetUri assetUriForAssetId(final List<AssetUri> assets, final String assetId) {
        if (StringUtils.isEmptyOrNull(assetId)) {
            return null;
        }

        for (final AssetUri assetUri : assets) {
            if (assetId.equals(assetUri.getAssetId())) {
                return AssetUri.Builder.assetUri()
                        .withUri(assetUri.getUri())
                        .withAssetId(assetUri.getAssetId())
                        .withType(AssetType.SYNC_SLIDESHOW)
                        .build();
            }
        }
        return null;
    }

    /**
     * Converts "H:M:S.fraction" to milliseconds, reading the digits after the dot as a plain
     * integer: "00:01:05.250" gives 0 + 60000 + 5000 + 250 = 65250. An empty or null timestamp
     * gives 0. One without a dot, or with fewer than three colon-separated parts, throws an
     * unchecked exception that the JSONException handler in convert does not catch.
     */
    private static int timestampStringToMillis(final String timestamp) {
        if (StringUtils.isEmptyOrNull(timestamp)) {
            return 0;
        }
        final String[] timeParts = timestamp.split("\\.");
        final int millis = Integer.parseInt(timeParts[1]);
        final String[] hms = timeParts[0].split(":");
        final int hours = Integer.parseInt(hms[0]);
        final int minutes = Integer.parseInt(hms[1]);
        final int seconds = Integer.parseInt(hms[2]);
        return (hours * 60 * 60 * 1000) + (minutes * 60 * 1000) + (seconds * 1000) + millis;
    }

    @Override
    public SyncSlideshow convert(final DetailedPoi poi) {
        final SyncSlideshow.Builder builder = SyncSlideshow.Builder.syncSlideshow();
        try {
            final JSONObject slideshowObject = new JSONObject(poi.getDescription());
            // The 'media' member of the description is the assetId of the audio of this POI.
            final String audioAssetId = slideshowObject.optString(kMEDIA, "");
            // The POI's own audio takes precedence over the "media" id and is copied with the sync
            // slideshow type.
            AssetUri audioAssetUri = poi.getAudio() != null ? AssetUri.Builder.assetUri()
                    .withType(AssetType.SYNC_SLIDESHOW)
                    .withUri(poi.getAudio().getUri())
                    .withAssetId(poi.getAudio().getAssetId())
                    .build() : null;
            // If the poi has no audio, try to find it in the mediaUris
            if (audioAssetUri == null) {
                audioAssetUri = assetUriForAssetId(poi.getMediaUris(), audioAssetId);
            }
            if (audioAssetUri != null) {
                builder.withAudioAssetUri(audioAssetUri);
            }

            final JSONArray regions = slideshowObject.optJSONArray(kREGIONS);
            for (int idx = 0; regions != null && idx < regions.length(); idx++) {
                final JSONObject object = regions.optJSONObject(idx);
                if (object != null) {
                    final Slide.Builder slideBuilder = Slide.Builder.slide();
                    // A region whose pid is missing, empty or absent from the media uris produces
                    // no slide; a missing start or end becomes 0.
                    final AssetUri regionAsset = assetUriForAssetId(poi.getMediaUris(), object.optString(kPID));
                    if (regionAsset != null) {
                        slideBuilder.withAssetUri(regionAsset);
                        slideBuilder.withStart(timestampStringToMillis(object.optString(kSTART)));
                        slideBuilder.withEnd(timestampStringToMillis(object.optString(kEND)));
                        builder.withSlide(slideBuilder.build());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return builder.build();
    }
}
