package es.zaltaren.sdk.internal

import w4.a_2
import w4.h
import w4.j_2
import w4.l_2

/**
 * Pre-computed polygon geometry for geofences, keyed by geofence.
 */
internal class GeofencePolygonIndex(
    geofences: List<GeofenceEntry>,
    private val geofencePolygonUtils: ServiceRegistry,
) {
    /**
     * Built once at construction; a geofence with no coordinates gets no entry, so lookups for it
     * return null.
     */
    val polygonsByGeofence: Map<GeofenceEntry, l_2> =
        HashMap<GeofenceEntry, l_2>().also { map ->
            if (geofences.isNotEmpty()) {
                // One geometry factory is shared by every polygon so they can be compared with
                // each other.
                val factory = h()
                geofences.forEach { geofence ->
                    val conditions = geofence.coordinates.mapNotNull { coordinate ->
                        a_2(coordinate.latitude, coordinate.longitude)
                    }
                    // An empty coordinate list cannot form a polygon, so that geofence is skipped
                    // rather than failing.
                    if (conditions.isNotEmpty()) {
                        val sequence = factory.b.a(conditions.toTypedArray())
                        val polygon = j_2(sequence, factory)
                        map[geofence] = l_2(polygon, null, factory)
                    }
                }
            }
        }
}
