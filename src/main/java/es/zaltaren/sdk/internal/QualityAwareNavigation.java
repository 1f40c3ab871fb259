package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

/**
 * Behavior for choosing each time the appropriate state. It will be choosen depending on the precision
 * of the current location.
 */
public class QualityAwareNavigation extends NavigationBase {

    public QualityAwareNavigation(NavigationRequest request) {
        super(request);
    }

    @Override
    public void onLocationChanged(NavigationSession session, Location location, NavigationListener navigationListener) {
        // On a HIGH location the session switches to PreciseNavigation, which keeps the current
        // progress and handles this same location at once. It reports through
        // session.forwardingListener, not the listener passed in. Otherwise the last progress is
        // re-sent, and nothing is sent before the first progress exists.
        if (location.getQuality() == Location.Quality.HIGH) {
            NavigationProgressTracker preciseNavigation = new NavigationProgressTracker(this.request);
            preciseNavigation.progress = this.progress;
            session.navigator = preciseNavigation;
            preciseNavigation.onLocationChanged(session, location, session.forwardingListener);
        } else if (this.progress != null) {
            navigationListener.onProgress(this.progress);
        }
    }
}
