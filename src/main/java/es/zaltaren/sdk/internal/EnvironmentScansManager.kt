/*
 * Collects BLE environment scans while asset tracking is enabled and uploads them in batches
 * through the logger. onRequestApplied resets state, reads the asset tracking options, registers a
 * BLE listener on the scanner and starts a coroutine that ticks every scanIntervalMs. After
 * iterationsToUpload ticks, the coroutine hands pendingScans to onUploadPeriodFinished. Status
 * changes and the location callback only adjust lastLocation, except status ordinal 20 while
 * enabled, which stops listening and flushes what is pending.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.location.LocationRequest
import es.zaltaren.sdk.location.LocationStatus
import es.zaltaren.sdk.model.location.Location
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class EnvironmentScansManager(
    @JvmField val uploadPeriod: Long,
    private val environmentScansLogger: EnvironmentScansLogger,
    private val defaultLocationManager: LocationManagerImpl, //To notify status
    unifiedScanner: ScannerManager
) : ScanListenerBase(unifiedScanner), PositioningCallback, CoroutineScope {

    /**
     * Dispatchers.IO with no Job, so launched coroutines share no parent. The ticker is stopped
     * only through uploadJob, and the flush launched in onStatusChanged is not tracked.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.IO

    @JvmField var enabled = false
    @JvmField var scanIntervalMs = 0L
    private var iterationsToUpload: Int = 0
    private var iterationCount = 0
    @JvmField var lastLocation: Location? = null
    @JvmField var lastScanTime = 0L

    private var uploadJob: Job? = null
    @JvmField var pendingScans: MutableMap<Int, ScanEntry> = ConcurrentHashMap()

    override fun onLocationChanged(location: Location) {
        lastLocation = location
    }

    override fun onStatusChanged(locationStatus: LocationStatus) {
        // Matched by LocationStatus ordinal
        when (locationStatus.ordinal) {
            6 -> {
                lastLocation = null
            }

            20 -> {
                if (enabled) {
                    lastLocation = null
                    scanner.removeListener(this)
                    uploadJob?.cancel()

                    launch {
                        onUploadPeriodFinished()
                    }
                }
            }
            else -> {}
        }
    }

    override fun onRequestApplied(finalLocationRequest: LocationRequest) {
        lastLocation = null
        scanner.removeListener(this)
        uploadJob?.cancel()
        finalLocationRequest.assetTrackingOptions.apply {
            // A null isEnabled() counts as disabled. Returning here leaves the listener removed
            // and no ticker running.
            this@EnvironmentScansManager.enabled = this.isEnabled() == true
            if (!enabled) return

            // The interval is given in seconds, so 5 becomes 5000 ms. A null interval or
            // iterationsToUpload throws here through !!.
            this@EnvironmentScansManager.scanIntervalMs = this.scanningInterval()!! * 1000
            this@EnvironmentScansManager.iterationsToUpload = this.iterationsToUpload()!!.toInt()
            iterationCount = 0
            lastScanTime = System.currentTimeMillis()
        }

        val filters = finalLocationRequest.assetTrackingOptions.beaconFilters

        val beaconFilter: LocationSdkListenerApi.Filter2 = if (filters.isNotEmpty())
            LocationSdkListenerApi.Filter2.RestrictiveFilterCustomLayouts(SdkUtils.toIdentifiers(finalLocationRequest.assetTrackingOptions.beaconFilters.toList()))
        else
            LocationSdkListenerApi.Filter2.NoFilter.INSTANCE

        scanner.addBleListener(this, beaconFilter)

        uploadJob = launch {
            while (isActive) {
                delay(scanIntervalMs)
                lastScanTime = System.currentTimeMillis()
                iterationCount += 1
                // For example, 5000 ms and 3 iterations flush every 15 s. Because the test is an
                // equality, a value of 0 or below never flushes from here.
                if (iterationCount == iterationsToUpload) {
                    onUploadPeriodFinished()
                    iterationCount = 0
                }
            }
        }
    }

    override fun onObserverException(e: Exception) {
        enabled = false
        defaultLocationManager.onStatusChanged(LocationStatus.BAD_ASSET_TRACKING_OPTIONS)
    }

    override fun onMergedRequest(mergedLocationRequest: LocationRequest) {
        //Nothing to do here
    }

    override fun onPositioningError(error: Error) {

    }

    internal suspend fun onUploadPeriodFinished() {
        if (pendingScans.isEmpty()) return
        // Swapping in a new map lets scans that arrive during the upload land in the next batch
        // instead of the one being sent.
        val uploadingScans = pendingScans
        pendingScans = ConcurrentHashMap()

        environmentScansLogger.uploadEnvironmentScans(uploadingScans.values)
    }
}
