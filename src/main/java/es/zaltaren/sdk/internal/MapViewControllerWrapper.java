/*
 * Carries one WebMapController in a final field set at construction.
 */
package es.zaltaren.sdk.internal;

/**
 * Holds a WebMapController.
 */
public final class MapViewControllerWrapper {

    public final WebMapController mapViewController;

    public MapViewControllerWrapper(WebMapController mapViewControllerImpl) {
        this.mapViewController = mapViewControllerImpl;
    }

}
