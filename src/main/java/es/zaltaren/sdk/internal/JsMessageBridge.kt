/*
 * Receives JSON messages from the web map through the postMessage JavaScript interface and acts on
 * them in the SDK. handleMessage reads the type string and the optional payload, turns the payload
 * into nested maps, and dispatches on type: map readiness, device vibration, directions and
 * navigation requests, viewer navigation state, and POI selection. Every message, known or not, is
 * then passed with its map to the controller's messageSentCallback. POI messages fetch the POI
 * from the communication manager before calling the bridge-specific callbacks, and map readiness
 * is replayed on the main looper through notifyMapLoaded.
 */
package es.zaltaren.sdk.internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import es.zaltaren.sdk.ZaltarenSdk
import es.zaltaren.sdk.directions.DirectionsRequest
import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.model.cartography.Poi
import es.zaltaren.sdk.model.directions.Route
import es.zaltaren.sdk.navigation.ExternalNavigation
import es.zaltaren.sdk.navigation.ExternalNavigation.MessageType
import es.zaltaren.sdk.navigation.NavigationRequest
import java.util.Stack
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import es.zaltaren.sdk.utils.Handler as ZaltarenHandler

internal class JsMessageBridge(@JvmField val mapViewControllerImpl: WebMapController) {
    
    /**
     * Looks up the POI by the payload's identifier and buildingIdentifier; a missing key becomes
     * the text "null" through toString. Failures are dropped, so callback runs only on success.
     */
    private fun fetchIndoorPoi(map: Map<String, Any>, callback: (Poi) -> Unit) {
        val poiId = map["identifier"].toString()
        val buildingId = map["buildingIdentifier"].toString()
        val handler = object : ZaltarenHandler<Poi> {
            override fun onSuccess(obtained: Poi) {
                callback(obtained)
            }

            override fun onFailure(error: Error) {}
        }
        
        ZaltarenSdk.communicationManager().fetchIndoorPOIFromBuilding(poiId, buildingId, handler)
    }

    // Converts nested JSON objects into nested maps without recursion
    private fun jsonObjectToMap(payload: JSONObject): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        // The two stacks move in step, so each popped JSONObject is paired with the map it fills.
        // A nested object's empty map is put into its parent first and filled on a later pass; for
        // example, {"a":{"b":1}} yields {a={b=1}}. Arrays and JSONObject.NULL are stored
        // unchanged.
        val pendingObjects = Stack<Any>()
        val pendingMaps = Stack<MutableMap<String, Any>>()
        pendingObjects.push(payload)
        pendingMaps.push(result)
        while (!pendingObjects.isEmpty()) {
            val current = pendingObjects.pop()
            val map = pendingMaps.pop()
            if (current is JSONObject) {
                val keys = current.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    var value = current.get(key)
                    if (value is JSONObject) {
                        pendingObjects.push(value)
                        val nested = LinkedHashMap<String, Any>()
                        pendingMaps.push(nested)
                        value = nested
                    }
                    map[key] = value
                }
            }
        }
        return result
    }
    
    fun handleMessage(request: String) {
        val    json    = JSONObject(request)
        // A missing or non-string type throws before any dispatch. A missing payload gives an
        // empty map, so every branch reads keys that may be absent.
        val    type    = json.get("type") as String
        val    payload = json.optJSONObject("payload")
        val    map     = if (payload == null) HashMap<String, Any>() else jsonObjectToMap(payload)
        when (type) {
            "app.map_is_ready" -> {
                // The map-ready handling is posted to the main looper rather than run on the
                // thread that delivered the message.
                Handler(Looper.getMainLooper()).post { notifyMapLoaded(this) }
            }
            "app.vibrate"                    -> {
                val obtainedContext: Context = mapViewControllerImpl.mapView.context

                // Duration is in milliseconds and defaults to 1000 when absent. The value must
                // come out of org.json as an Int for the cast to succeed.
                val duration = if (map.containsKey("duration"))
                    (map["duration"] as Int).toLong()
                else 1000L

                val intensityKey = "intensity"

                // LOW, MEDIUM and HIGH map to amplitudes 100, 175 and 255 within VibrationEffect's
                // 1 to 255 range; any other or missing value uses 175.
                val intensity = if (map.containsKey(intensityKey))
                    when (map[intensityKey]) {
                        "LOW" -> 100
                        "MEDIUM" -> 175
                        "HIGH" -> 255
                        else -> 175
                    }
                else 175

                // From Android S the vibrator comes from VibratorManager, and earlier from the
                // VIBRATOR service. In both paths nothing vibrates unless VIBRATE is granted.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vibratorManager = obtainedContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                    val vibrator: Vibrator = vibratorManager.defaultVibrator

                    if (ContextCompat.checkSelfPermission(obtainedContext, Manifest.permission.VIBRATE) == PERMISSION_GRANTED){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(duration, intensity))
                        } else {
                            @Suppress("DEPRECATION")
                            vibrator.vibrate(duration)
                        }
                    }
                } else {
                    val vibrator = obtainedContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (ContextCompat.checkSelfPermission(obtainedContext, Manifest.permission.VIBRATE) == PERMISSION_GRANTED){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(duration, intensity))
                        } else {
                            @Suppress("DEPRECATION")
                            vibrator.vibrate(duration)
                        }
                    }
                }
            }

            "directions.requested" -> {
                val ws = MapViewControllerWrapper(mapViewControllerImpl)

                val directionsRequest = DirectionsRequest.fromMap(map["directionsRequest"] as Map<String, Any>)
                // The holder is handed to DirectionsHandler and carries the request as it stands
                // after the optional rebuild below.
                val requestObj = Ref.ObjectRef<DirectionsRequest>()
                requestObj.element = directionsRequest

                // identifier falls back to an empty string, while the other identifiers become
                // "null" when missing.
                val identifier = (map["identifier"]?: "").toString()
                val originIdentifier = map["originIdentifier"].toString()
                val destinationIdentifier = map["destinationIdentifier"].toString()
                val destinationCategory = map["destinationCategory"].toString()

                // When the request map has no poiToIdentifier and the destination category is POI,
                // the destination identifier becomes the request's target. For example, category
                // POI with destinationIdentifier "42" gives a request rebuilt with to("42").
                if (!(map["directionsRequest"] as Map<String, Any>).containsKey("poiToIdentifier") && destinationCategory == "POI") {
                    val builder: DirectionsRequest .Builder = DirectionsRequest.Builder(requestObj.element!!)

                    requestObj.element = builder.to(destinationIdentifier).build()
                }

                ZaltarenSdk.directionsManager().requestDirections(
                    requestObj.element!!,
                    DirectionsHandler(ws, identifier, originIdentifier, destinationIdentifier, requestObj) as ZaltarenHandler<Route>
                )
            }
            "cartography.poi_selected" -> {
                fetchIndoorPoi(map, PoiSelectionForwarder(this@JsMessageBridge))
            }
            "cartography.poi_deselected" -> {
                fetchIndoorPoi(map, PoiDeselectedAction(this@JsMessageBridge))
            }
            "navigation.stopped" -> {
                NavigationBridge.getInstance()
                ZaltarenSdk.navigationManager().removeUpdates()
            }
            "navigation.requested" -> {
                // The shared navigation listener is pointed at this controller before being
                // registered with the navigation manager.
                val navigationListener = NavigationBridge.getInstance()
                navigationListener.apply {
                    this.mapViewController = this@JsMessageBridge.mapViewControllerImpl
                }

                val directionsRequest = DirectionsRequest.fromMap(map["directionsRequest"] as Map<String, Any>)
                val destinationIdentifier = (map["destinationIdentifier"]).toString()
                val destinationCategory = (map["destinationCategory"]).toString()

                var directionsRequest2: DirectionsRequest = directionsRequest

                // This applies the same POI target rule as for directions, here on a local copy
                // that is sent with the navigation request.
                if (!((map["directionsRequest"]) as Map<String, Any>).containsKey("poiToIdentifier") && destinationCategory == "POI") {
                    val builder = DirectionsRequest.Builder(directionsRequest2)

                    directionsRequest2 = builder.to(destinationIdentifier).build()
                }
                val navigationRequest = NavigationRequest.fromMap(map["navigationRequest"] as Map<String, Any>)
                ZaltarenSdk.navigationManager().addNavigationListener(navigationListener)
                
                ZaltarenSdk.navigationManager().requestNavigationUpdates(
                    navigationRequest,
                    directionsRequest2, NavigationRouteHandler(navigationListener) as ZaltarenHandler<Route>
                )
            }
            "viewer.navigation.started" -> {
                // Only the start message registers the viewer listener; update and stop messages
                // just send state to the navigation manager.
                val viewerListener = ViewerNavigationListener.getInstance()
                ZaltarenSdk.navigationManager().addNavigationListener(viewerListener)
                ZaltarenSdk.navigationManager().updateNavigationState(
                    ExternalNavigation(MessageType.NAVIGATION_STARTED, map)
                )
            }
            "viewer.navigation.updated" -> {
                var externalNav: ExternalNavigation? = null
                ViewerNavigationListener.getInstance()

                // Only PROGRESS, DESTINATION_REACHED and OUT_OF_ROUTE produce a state update; any
                // other payload type sends nothing.
                when (map["type"]) {
                    "PROGRESS" ->
                        externalNav = ExternalNavigation(MessageType.NAVIGATION_UPDATED, map)
                    "DESTINATION_REACHED" ->
                        externalNav = ExternalNavigation(MessageType.DESTINATION_REACHED, map)
                    "OUT_OF_ROUTE" ->
                        externalNav = ExternalNavigation(MessageType.OUTSIDE_ROUTE, map)
                }

                externalNav?.also {
                    ZaltarenSdk.navigationManager().updateNavigationState(it)
                }
            }
            "viewer.navigation.stopped" -> {
                ViewerNavigationListener.getInstance()
                ExternalNavigation(MessageType.NAVIGATION_CANCELLED, map).also {
                    ZaltarenSdk.navigationManager().updateNavigationState(it)
                }
            }
        }
        // Runs after every branch, including unknown types, and is skipped when no callback is
        // set.
        mapViewControllerImpl.messageSentCallback?.onInternalMessageSent(type, map)
    }
    
    companion object {
        fun notifyMapLoaded(bridge: JsMessageBridge) {
            // Any stored status and error are delivered to the controller and then cleared so each
            // is delivered once, before the map view is told it has loaded.
            val controller        = bridge.mapViewControllerImpl
            val status            = controller.lastStatus
            if (status != null) {
                controller.updateLocationStatus(status)
                controller.lastStatus = null
            }

            var error = controller.lastError
            if (error != null) {
                controller.updateLocationError(error)
                controller.lastError = null
            }
            controller.mapView.notifyMapViewLoad()
        }
    }
    
    @JavascriptInterface
    fun postMessage(request: String?) {
        // A null message from the page is ignored.
        if (request != null) {
            handleMessage(request)
        }
    }
}
