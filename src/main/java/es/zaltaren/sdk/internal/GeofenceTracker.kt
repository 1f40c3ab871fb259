package es.zaltaren.sdk.internal

import es.zaltaren.sdk.location.GeofenceListener
import es.zaltaren.sdk.location.LocationListener
import es.zaltaren.sdk.model.cartography.Geofence
import es.zaltaren.sdk.model.location.Location
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.Point
import org.locationtech.jts.geom.Polygon

/**
 * Tracks the current floor and determines which geofences are active at the user's
 * position.
 *
 * The tracker maintains internal state (current floor, last geofences) across calls
 * and reports transitions via [GeofenceListener] callbacks.
 *
 * @param geofenceListenerList Listeners to notify when geofences are entered/exited.
 * @param locationListener Location listener held by the tracker.
 */
internal class GeofenceTracker(
    private val geofenceListenerList: Set<GeofenceListener>,
    @JvmField val locationListener: LocationListener,
) {
    companion object {
        private const val TAG = "l8"
    }

    // Current floor identifier the user is on.
    private var currentFloor: String? = null
    private var lastUpdateTime: Long = System.currentTimeMillis()

    // Geofences currently tracked for the user
    private var currentGeofences: List<Geofence>? = null
    /**
     * RUNNING while the geofences are being fetched.
     */
    @JvmField var state: TrackerState = TrackerState.IDLE
    private var checkAreaPeriod = 1000L

    // ── Geofence data ───────────────────────────────────────────────────

    // Map of geofence entries indexed by floor identifier.
    @JvmField val geofencesByFloor: MutableMap<String, MutableList<PolygonGeofence>> = java.util.LinkedHashMap()
    // Utility used to check if a location is inside a polygon
    private val geofencePolygonUtils = ServiceRegistry()

    private var lastFloor: String? = null

    fun onLocationUpdate(location: Location) {
        if (currentFloor != location.floorIdentifier) {
            // Floor changed — exit all current geofences and reset.
            if (currentGeofences != null) notifyGeofenceChanges(ArrayList())
            currentFloor = location.floorIdentifier
        }

        // With no geofences loaded, the method returns here, after any floor-change exits have
        // already been sent.
        if (geofencesByFloor.isEmpty()) {
            // No geofences loaded per floor — geofencing disabled.
            state = TrackerState.IDLE
            fetchGeofences(location)
            return
        }

        val floorId = location.floorIdentifier
        // Without a floor id no geofence can be looked up, so the current geofences are left as
        // they are and no exit is reported.
        if (floorId == null || floorId.isBlank()) {
            // User not in any floor — no geofences to evaluate.
            state = TrackerState.IDLE
            return
        }

        // Wrap coordinate once — point-in-polygon is inlined below.
        val point = Coordinate(location.coordinate.latitude, location.coordinate.longitude)

        // Evaluate which geofences contain the user's position (inline).
        val floorGeofences = geofencesByFloor[floorId]

        // Pre-build polygon geometry for this floor's geofences.
        val polygonsByGeofence = HashMap<PolygonGeofence, Polygon>()
        // Polygons are rebuilt on every update, using the same steps as GeofencePolygonIndex.
        if (floorGeofences != null && floorGeofences.isNotEmpty()) {
            val factory = GeometryFactory()
            floorGeofences.forEach { geofence ->
                val conditions: List<Coordinate> = geofence.coordinates.mapNotNull { coordinate ->
                    Coordinate(coordinate.latitude, coordinate.longitude)
                }
                val ring = if (conditions.isNotEmpty() && !conditions.first().equals2D(conditions.last())) conditions + conditions.first() else conditions
                if (ring.size >= 4) {
                    val sequence = factory.coordinateSequenceFactory.create(ring.toTypedArray())
                    val polygon = LinearRing(sequence, factory)
                    polygonsByGeofence[geofence] = Polygon(polygon, null, factory)
                }
            }
        }

        // The point uses the shared registry factory, while the polygons use a new factory built
        // on each call.
        val pointFactory = geofencePolygonUtils.store
        val pointGeometry: Geometry = Point(pointFactory.coordinateSequenceFactory.create(arrayOf(point)), pointFactory)
        val geofencesAtPoint = ArrayList<PolygonGeofence>()
        // The map is a HashMap, so the order of geofencesAtPoint is not fixed. Only the set of
        // geofences matters for the comparison below.
        polygonsByGeofence.forEach { (key, value) ->
            if (pointGeometry.within(value)) {
                geofencesAtPoint.add(key)
            }
        }
        notifyGeofenceChanges(geofencesAtPoint)
    }

    /**
     * Fetches the building's geofences once; the handler groups them by floor and evaluates the
     * location again.
     */
    private fun fetchGeofences(location: Location) {
        val building = location.buildingIdentifier
        if (building.isNullOrBlank() || building == fetchedBuilding) {
            return
        }
        fetchedBuilding = building
        state = TrackerState.RUNNING
        @Suppress("UNCHECKED_CAST")
        DaoProvider.client.fetchInternalGeofences(
            building,
            RequestOptionsImpl(RequestOptionsImpl.Builder()).merge(null),
            GeofenceCheckHandler(this, location) as es.zaltaren.sdk.utils.Handler<in List<Geofence>>,
        )
    }

    // Building whose geofences were fetched.
    private var fetchedBuilding: String? = null

    /**
     * Compare the current geofences with the recently entered geofences
     * and notify the listeners about the modifications.
     *
     * If there is a difference:
     *   - One or more new elements exists in the recently entered geofences,
     *     notifies [GeofenceListener.onEnteredGeofences]
     *   - One or more new elements exists in the old current geofences,
     *     notifies [GeofenceListener.onExitedGeofences]
     * @param recentlyPositionedGeofences
     */
    fun notifyGeofenceChanges(recentlyPositionedGeofences: List<Geofence>) {
        val geofencesToNotify = currentGeofences

        // A null or empty current list is treated as being in no geofence.
        if (geofencesToNotify.isNullOrEmpty()) {
            // NOT current geofence registered.
            if (recentlyPositionedGeofences.isEmpty()) {
                // No recent geofences got, so no update needed.
                state = TrackerState.IDLE
                return
            } else {
                // Notify the listeners about each new geofence.
                geofenceListenerList.forEach { geofencesListener ->
                    geofencesListener.onEnteredGeofences(recentlyPositionedGeofences)
                }
            }
        } else if (recentlyPositionedGeofences.isEmpty()) {
            // No geofences at the position, so all current geofences are left.
            geofenceListenerList.forEach { geofencesListener ->
                geofencesListener.onExitedGeofences(geofencesToNotify)
            }
        } else {
            // Current geofences got, so we need to check if the lists are equal.
            // Check if both are equal, i.e. all elements from both set exists in the other set.
            if (
                geofencesToNotify.containsAll(recentlyPositionedGeofences) &&
                geofencesToNotify.size == recentlyPositionedGeofences.size
            ) {
                // Not new or left geofences.
                state = TrackerState.IDLE
                return
            } else {
                // There are new or leaved geofences.
                val newGeofences =
                    recentlyPositionedGeofences.minus(
                        geofencesToNotify
                    )
                // minus works by equality, so each geofence is reported once even if it appears in
                // both lists.
                val leavedGeofences =
                    geofencesToNotify.minus(
                        recentlyPositionedGeofences
                    )

                if (newGeofences.isNotEmpty()) {
                    geofenceListenerList.forEach { geofencesListener ->
                        geofencesListener.onEnteredGeofences(newGeofences)
                    }
                }
                if (leavedGeofences.isNotEmpty()) {
                    geofenceListenerList.forEach { geofencesListener ->
                        geofencesListener.onExitedGeofences(leavedGeofences)
                    }
                }
            }
        }

        // State is replaced only after the listeners have run, so a listener that re-enters still
        // sees the old list.
        currentGeofences = recentlyPositionedGeofences
        state = TrackerState.IDLE
    }

    enum class TrackerState {
        RUNNING,
        IDLE,
    }
}
