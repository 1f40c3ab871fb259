package es.zaltaren.sdk.internal

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.Polygon

/**
 * Pre-computed polygon geometry for geofences, keyed by geofence.
 */
internal class GeofencePolygonIndex(
    geofences: List<PolygonGeofence>,
    @JvmField val geofencePolygonUtils: ServiceRegistry,
) {
    /**
     * Built once at construction; a geofence with no coordinates gets no entry, so lookups for it
     * return null.
     */
    @JvmField val polygonsByGeofence: Map<PolygonGeofence, Polygon> =
        HashMap<PolygonGeofence, Polygon>().also { map ->
            if (geofences.isNotEmpty()) {
                // One geometry factory is shared by every polygon so they can be compared with
                // each other.
                val factory = GeometryFactory()
                geofences.forEach { geofence ->
                    val conditions = geofence.coordinates.mapNotNull { coordinate ->
                        Coordinate(coordinate.latitude, coordinate.longitude)
                    }
                    // An empty coordinate list cannot form a polygon, so that geofence is skipped
                    // rather than failing.
                    if (conditions.isNotEmpty()) {
                        val sequence = factory.coordinateSequenceFactory.create(conditions.toTypedArray())
                        val polygon = LinearRing(sequence, factory)
                        map[geofence] = Polygon(polygon, null, factory)
                    }
                }
            }
        }
}
