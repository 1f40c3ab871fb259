/*
 * Pairs a location-parameters update with the listener to tell once its result arrives.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationParametersUpdate;
import es.zaltaren.sdk.location.LocationParametersUpdateListener;

/**
 * A parameters update waiting for its result broadcast, matched by route id. The empty one has
 * route id 0 and stands for no match.
 */
public final class PendingUpdate {
    public final LocationParametersUpdate update;
    public final LocationParametersUpdateListener listener;

    /**
     * Builds the update from the builder's defaults and leaves the listener null, so code
     * notifying through an empty PendingUpdate needs a null check.
     */
    public PendingUpdate() {
        this(new LocationParametersUpdate.Builder().build(), null);
    }

    public PendingUpdate(LocationParametersUpdate update, LocationParametersUpdateListener listener) {
        this.update = update;
        this.listener = listener;
    }
}
