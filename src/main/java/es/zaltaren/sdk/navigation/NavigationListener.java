/*
 * Callbacks for the events of one navigation. Only onDestinationReached() and onUserOutsideRoute()
 * must be implemented; the other methods default to doing nothing, so a listener overrides just
 * the variants it needs.
 */
package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.navigation.NavigationProgress;

/**
 * Follows a navigation: its start, progress, leaving the route, arrival and cancellation. Each
 * event comes once without and once with the route, to the methods that a listener overrides.
 */
public interface NavigationListener {
    default void onProgress(NavigationProgress progress) {
    }

    void onDestinationReached();

    void onUserOutsideRoute();

    default void onStart(Route route) {
    }

    default void onProgress(NavigationProgress progress, Route route) {
    }

    default void onDestinationReached(Route route) {
    }

    default void onCancellation() {
    }
}
