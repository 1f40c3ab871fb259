/*
 * Turns the result of a remote configuration fetch into a LocationRequest and hands it to
 * callback. Both paths build the five remote option groups with LocationConfigDefaults.mapper and
 * combine them with the original request through applyLocalOverrides. A failure uses an empty
 * value list, so the caller gets a request instead of an error.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.location.LocationRequest
import es.zaltaren.sdk.utils.Handler

/**
 * Builds the resolved [LocationRequest] from the remote configuration values,
 * using an empty configuration when they could not be fetched.
 *
 * @param callback Receives the resolved [LocationRequest].
 * @param request The original request passed along with the remote config values.
 */
internal class LocationConfigHandler(
    private val callback: LocationConfigDefaults.RequestCallback,
    private val request: LocationRequest
): Handler<List<RemoteConfigValue>> {

    /**
     * The error itself is not passed on; it is replaced by the request built from an empty
     * configuration.
     */
    override fun onFailure(error: es.zaltaren.sdk.error.Error) {
        val configurationValues = ArrayList<RemoteConfigValue>()
        val configuredRequest = LocationConfigDefaults.mapper.applyLocalOverrides(
            LocationConfigDefaults.mapper.createRemoteLocationRequest(configurationValues),
            LocationConfigDefaults.mapper.createRemoteOutdoorLocationOptions(configurationValues),
            LocationConfigDefaults.mapper.createRemoteRouteAdjustment(configurationValues),
            LocationConfigDefaults.mapper.createRemoteDiagnosticsOptions(configurationValues),
            LocationConfigDefaults.mapper.createRemoteAssetTrackingOptions(configurationValues),
            request
        )

        // onRequest is called once, synchronously, for each failure.
        callback.onRequest(configuredRequest)

    }

    /**
     * Same construction as onFailure, only fed with the fetched values.
     */
    override fun onSuccess(configurationValues: List<RemoteConfigValue>) {
        val configuredRequest = LocationConfigDefaults.mapper.applyLocalOverrides(
            LocationConfigDefaults.mapper.createRemoteLocationRequest(configurationValues),
            LocationConfigDefaults.mapper.createRemoteOutdoorLocationOptions(configurationValues),
            LocationConfigDefaults.mapper.createRemoteRouteAdjustment(configurationValues),
            LocationConfigDefaults.mapper.createRemoteDiagnosticsOptions(configurationValues),
            LocationConfigDefaults.mapper.createRemoteAssetTrackingOptions(configurationValues),
            request
        )
        callback.onRequest(configuredRequest)
    }
}
