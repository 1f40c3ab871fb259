package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.navigation.NavigationProgress;

/**
 * Follows a navigation: its start, progress, leaving the route, arrival and cancellation.
 */
public interface NavigationListener {
    void onProgress(NavigationProgress progress);

    void onDestinationReached();

    void onUserOutsideRoute();

    default void onStart(Route route) {
    }

    default void onProgress(NavigationProgress progress, Route route) {
        onProgress(progress);
    }

    default void onDestinationReached(Route route) {
        onDestinationReached();
    }

    default void onCancellation() {
    }
}
