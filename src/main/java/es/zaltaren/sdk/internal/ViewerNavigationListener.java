/*
 * A NavigationListener singleton, created on first use. Its progress and off-route callbacks do
 * nothing, and it removes itself from the navigation manager when the destination is reached or
 * the navigation is cancelled.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;

/**
 * Listens to a navigation that the map viewer runs itself: the viewer already shows its progress,
 * so this listener only leaves the navigation manager when that navigation ends.
 */
public final class ViewerNavigationListener implements NavigationListener {
    private static ViewerNavigationListener instance;

    /**
     * Synchronized so that two threads calling it for the first time can't build two instances;
     * because there is one shared instance, the this removed later is the same object that was
     * added.
     */
    public static synchronized ViewerNavigationListener getInstance() {
        if (instance == null) {
            instance = new ViewerNavigationListener();
        }
        return instance;
    }

    @Override
    public void onProgress(NavigationProgress progress) {
    }

    @Override
    public void onDestinationReached() {
        ZaltarenSdk.navigationManager().removeNavigationListener(this);
    }

    @Override
    public void onUserOutsideRoute() {
    }

    @Override
    public void onCancellation() {
        ZaltarenSdk.navigationManager().removeNavigationListener(this);
    }
}
