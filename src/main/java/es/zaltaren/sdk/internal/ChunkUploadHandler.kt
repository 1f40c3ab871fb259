/*
 * Resumes a suspended chunk upload from its callback. On failure it first adds the whole chunk to
 * the shared failed list.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.utils.Handler
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ChunkUploadHandler(
    private val continuation: CancellableContinuation<Result<Unit>>,
    private val failedChunks: MutableList<ScanEntry>,
    private val chunk: List<ScanEntry>
) : Handler<Any> {
    override fun onFailure(error: Error) {
        failedChunks.addAll(chunk)
        // Resumes only while the continuation is active, so a cancelled wait or a second callback
        // gets no resume.
        if (continuation.isActive)
            continuation.resume(Result.failure(Exception(error.message)))
    }

    override fun onSuccess(data: Any?) {
        if (continuation.isActive)
            continuation.resume(Result.success(Unit))
    }
}
