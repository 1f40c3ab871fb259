package es.zaltaren.sdk.internal;

import services.ServiceStore;

public final class ServiceRegistry {

    /**
     * Single shared companion instance; the store is created per ServiceRegistry.
     */
    public static final Companion COMPANION = new Companion();
    public final ServiceStore store = new ServiceStore();

    public static final class Companion {
    }
}
