/*
 * Holds one JTS GeometryFactory per instance and a static, empty Companion object.
 */
package es.zaltaren.sdk.internal;

import org.locationtech.jts.geom.GeometryFactory;

public final class ServiceRegistry {

    public static final Companion COMPANION = new Companion();
    public final GeometryFactory store = new GeometryFactory();

    public static final class Companion {
    }
}
