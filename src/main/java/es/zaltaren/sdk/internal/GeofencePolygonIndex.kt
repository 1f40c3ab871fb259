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
                    // An open coordinate list is closed with its first point; one with fewer than
                    // four points cannot form a ring, so that geofence is skipped rather than failing.
                    val ring = if (conditions.isNotEmpty() && !conditions.first().equals2D(conditions.last())) conditions + conditions.first() else conditions
                    if (ring.size >= 4) {
                        val sequence = factory.coordinateSequenceFactory.create(ring.toTypedArray())
                        val polygon = LinearRing(sequence, factory)
                        map[geofence] = Polygon(polygon, null, factory)
                    }
                }
            }
        }
}
