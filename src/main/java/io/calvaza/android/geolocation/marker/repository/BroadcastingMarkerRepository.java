/*
 * Wraps another MarkerRepository and passes every call through to it. It sends a broadcast Intent
 * whenever a marker's nearby state changes or all markers are cleared. Reads are forwarded
 * unchanged, and each write updates the inner store before broadcasting, so a receiver that
 * queries the store sees the new state.
 */
package io.calvaza.android.geolocation.marker.repository;

import android.content.Context;

import io.calvaza.android.geolocation.marker.MarkerIntentFactory;

import java.util.List;

public class BroadcastingMarkerRepository implements MarkerRepository {

    private final MarkerRepository innerRepository;
    private final Context context;
    private final MarkerIntentFactory markerIntentFactory;

    public BroadcastingMarkerRepository(Context context, MarkerRepository innerRepository, MarkerIntentFactory markerIntentFactory) {
        this.innerRepository = innerRepository;
        this.context = context;
        this.markerIntentFactory = markerIntentFactory;
    }

    @Override
    public void clearAllMarkers() {
        innerRepository.clearAllMarkers();
        // Broadcasts every time, even when there were no markers to clear.
        context.sendBroadcast(markerIntentFactory.makeClearAllMarkersIntent());
    }

    @Override
    public List<String> getNearbyMarkers() {
        return innerRepository.getNearbyMarkers();
    }

    @Override
    public boolean isNearby(String markerId) {
        return innerRepository.isNearby(markerId);
    }

    @Override
    public void markAsNearby(String markerId) {
        // Only a transition sends an Intent: marking a marker that is already nearby does nothing
        // at all.
        if (!innerRepository.isNearby(markerId)) {
            innerRepository.markAsNearby(markerId);
            context.sendBroadcast(markerIntentFactory.makeMarkAsNearbyIntent(markerId));
        }
    }

    @Override
    public void markAsUndetected(String markerId) {
        // Likewise, an unknown or already undetected marker produces neither a write nor a
        // broadcast.
        if (innerRepository.isNearby(markerId)) {
            innerRepository.markAsUndetected(markerId);
            context.sendBroadcast(markerIntentFactory.makeMarkAsUndetectedIntent(markerId));
        }
    }
}
