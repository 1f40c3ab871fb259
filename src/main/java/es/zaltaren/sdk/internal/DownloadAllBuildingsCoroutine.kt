/*
 * Runs a repository call as a suspend block and reports the outcome through a Handler. Success is
 * reported with null data. A ProcessingException is reported with its own error, and any other
 * exception with a generic error built from it.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.utils.Handler

internal class DownloadAllBuildingsCoroutine(
    private val repository: CoroutineRepository,
    private val cleanup: NetworkOptionsParcelable,
    private val handler: Handler<Any>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** For Java callers that launch it; the continuation argument is not used. */
    constructor(
        repository: CoroutineRepository,
        cleanup: NetworkOptionsParcelable,
        handler: Handler<Any>,
        @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    ) : this(repository, cleanup, handler)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        try {
            // If awaitResult returns anything other than the suspended marker, that value is taken
            // at once. Otherwise this waits until it resumes the continuation, and a thrown error
            // reaches the catches below.
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> {
                CoroutineRepository.awaitResult(repository, cleanup, it)
            }
            handler.onSuccess(null)
        } catch (pe: ProcessingException) {
            pe.printStackTrace()
            handler.onFailure(pe.error)
        } catch (t: Exception) {
            t.printStackTrace()
            handler.onFailure(ErrorFactory.genericError(t))
        }
    }
}
