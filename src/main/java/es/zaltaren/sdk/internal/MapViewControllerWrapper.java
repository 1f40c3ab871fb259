package es.zaltaren.sdk.internal;

/**
 * Holds a MapViewControllerImpl.
 */
public final class MapViewControllerWrapper {

    /**
     * Set once at construction; the wrapper never replaces it.
     */
    public final MapViewControllerImpl mapViewController;

    public MapViewControllerWrapper(MapViewControllerImpl mapViewControllerImpl) {
        this.mapViewController = mapViewControllerImpl;
    }

}
