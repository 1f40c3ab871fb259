package io.calvaza.android.map;

import android.content.Context;

import streams.ValueStream;

/**
 * Supplies map views asynchronously; the stream may deliver a map or an error.
 */
public interface MapViewProvider {

    ValueStream<MapView> get(Context context);
}
