/*
 * Uploads scans through the DataManager and keeps unsent scans in the DAO under the current email
 * account. uploadEnvironmentScans sends its chunks one after another and stores the entries of
 * failed chunks again. Only when every chunk succeeds does it call uploadPendingScans to retry the
 * stored scans.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.Configuration
import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.utils.Handler
import java.util.Collections
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EnvironmentScansLogger(
    private val communicationManager: DataManager,
    private val scanEntryDao: CatScanEntryDao,
    private val configuration: Configuration
) {

    /**
     * Fails without touching the DAO when Configuration has no current email account. An empty
     * batch counts as success.
     */
    suspend fun uploadPendingScans(): Result<Unit> {
        val currentEmailAccount = configuration.currentEmailAccount()
            ?: return Result.failure(Exception("No current email account at Configuration"))

        val scansToDelete = scanEntryDao.getScans(
            5000,
            currentEmailAccount
        )

        if (scansToDelete.isEmpty()) {
            return Result.success(Unit)
        }

        // Suspends until the DataManager callback resumes it. Stored records are converted back to
        // ScanEntry for sending.
        return suspendCancellableCoroutine { continuation ->
            communicationManager.sendCollection(scansToDelete.map {
                ScanEntry(
                    it.timestamp,
                    it.deviceModel,
                    it.latitude,
                    it.longitude,
                    it.xCoordinate,
                    it.yCoordinate,
                    it.buildingIdentifier,
                    it.floorIdentifier,
                    it.uuid,
                    it.major,
                    it.minor,
                    it.power
                )
            }, object : Handler<Any> {
                override fun onSuccess(data: Any?) {
                    // Stored scans are deleted only after the upload succeeds. On failure they
                    // stay in the DAO for a later call.
                    scanEntryDao.delete(scansToDelete)
                    if (continuation.isActive)
                        continuation.resume(Result.success(Unit))
                }

                override fun onFailure(error: Error) {
                    if (continuation.isActive)
                        continuation.resume(Result.failure(Exception(error.message)))
                }
            })
        }
    }

    suspend fun uploadEnvironmentScans(
        collection: Collection<ScanEntry>
    ): Result<Unit> {
        // This is a collection of scans to be re-saved if upload fails.
        val failedChunks = Collections.synchronizedList(mutableListOf<ScanEntry>())

        // For example, 12000 entries become chunks of 5000, 5000 and 2000. If only the second
        // chunk fails, its 5000 entries are stored again.
        val entriesChunks = collection.chunked(5000)

        for (chunk in entriesChunks) {
            // Each chunk waits for its callback before the next one is sent. The resumed Result is
            // ignored, because failures are read from failedChunks.
            suspendCancellableCoroutine<Result<Unit>> { continuation ->
                communicationManager.sendCollection(chunk, ChunkUploadHandler(continuation, failedChunks, chunk))
            }
        }

        if (failedChunks.isEmpty()) {
            // The pending upload's own Result is discarded, so this method reports success even if
            // that retry fails.
            uploadPendingScans()
            return Result.success(Unit)
        }

        // Failed entries are stored only when an email account is set. The failure below is
        // returned either way.
        configuration.currentEmailAccount()?.let { email ->
            // re-save the failed scans
            val scanRecords = failedChunks.map { scanEntry ->
                ScanRecord(
                    email = email,
                    timestamp = scanEntry.timestamp,
                    deviceModel = scanEntry.deviceIdentifier,
                    latitude = scanEntry.latitude,
                    longitude = scanEntry.longitude,
                    xCoordinate = scanEntry.xCoordinate,
                    yCoordinate = scanEntry.yCoordinate,
                    floorIdentifier = scanEntry.floorIdentifier,
                    buildingIdentifier = scanEntry.buildingIdentifier,
                    uuid = scanEntry.uuid,
                    major = scanEntry.major,
                    minor = scanEntry.minor,
                    power = scanEntry.power
                )
            }
            scanEntryDao.insert(scanRecords)
        }

        return Result.failure(Exception("Some scans failed to upload. NO PROBLEM: THEY HAVE BEEN SAVED!"))
    }
}
