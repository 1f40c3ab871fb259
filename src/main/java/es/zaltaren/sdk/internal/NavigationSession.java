/*
 * Ties one navigation to its caller's listener. The constructor notes the start time and picks the
 * navigator. It uses QualityAwareNavigation when the request ignores low-quality locations and
 * NavigationProgressTracker otherwise. forwardingListener passes each callback through to the
 * caller. On arrival it also clears the shared active route.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

/**
 * Session for a navigation
 */
public class NavigationSession {
    public final NavigationListener listener;
    public final long startTimeMs;
    public NavigationBase navigator;
    /**
     * listener is read when a callback runs, not when this field is built, so it sees the value
     * the constructor assigns.
     */
    public NavigationListener forwardingListener = new NavigationListener() {
        @Override
        public void onDestinationReached() {
            // The caller is told first; if its handler throws, the active route is not cleared.
            listener.onDestinationReached();
            // Clear the active navigation session
            DaoProvider.instance.activeRoute = null;
        }

        @Override
        public void onProgress(NavigationProgress navigationProgress) {
            listener.onProgress(navigationProgress);
        }

        @Override
        public void onUserOutsideRoute() {
            listener.onUserOutsideRoute();
        }
    };

    public NavigationSession(NavigationRequest request, NavigationListener navigationListener) {
        this.listener = navigationListener;
        this.startTimeMs = System.currentTimeMillis();
        this.navigator = request.ignoreLowQualityLocations()
                ? new QualityAwareNavigation(request) : new NavigationProgressTracker(request);
    }
}
