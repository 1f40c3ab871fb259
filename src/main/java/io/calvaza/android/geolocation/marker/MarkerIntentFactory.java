/*
 * Makes Intents that carry only an action and, for single-marker changes, the marker id under
 * EXTRA_MARKER_ID.
 */
package io.calvaza.android.geolocation.marker;

import android.content.Intent;

/**
 * Builds the broadcast intents that tell of a change of a marker's state.
 */
public class MarkerIntentFactory {

    public static final String ACTION_CLEAR_ALL_MARKERS = "io.calvaza.android.geolocation.marker.CLEAR_ALL_MARKERS";
    public static final String ACTION_MARK_AS_NEARBY = "io.calvaza.android.geolocation.marker.MARK_AS_NEARBY";
    public static final String ACTION_MARK_AS_UNDETECTED = "io.calvaza.android.geolocation.marker.MARK_AS_UNDETECTED";
    /**
     * Receivers read the id with this key. The clear-all intent carries no extra.
     */
    public static final String EXTRA_MARKER_ID = "marker_id";

    public Intent makeClearAllMarkersIntent() {
        return new Intent(ACTION_CLEAR_ALL_MARKERS);
    }

    /**
     * A null markerId is stored as it is. No component or package is set, so delivery depends on
     * how the caller sends the intent.
     */
    public Intent makeMarkAsNearbyIntent(String markerId) {
        return new Intent(ACTION_MARK_AS_NEARBY).putExtra(EXTRA_MARKER_ID, markerId);
    }

    public Intent makeMarkAsUndetectedIntent(String markerId) {
        return new Intent(ACTION_MARK_AS_UNDETECTED).putExtra(EXTRA_MARKER_ID, markerId);
    }
}
