/*
 * Maps domain POI categories to PoiCategory2 rows in parallel on the default dispatcher, starting
 * one async job per category and waiting for all of them.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.model.cartography.PoiCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun Collection<PoiCategory>.domainToRoomPoiCategories() = coroutineScope {
    // awaitAll returns results in input order. If any mapping throws, coroutineScope cancels the
    // other jobs and rethrows.
    this@domainToRoomPoiCategories.map { async(Dispatchers.Default) { PoiCategoryToRoomMapper.map(it) } }.awaitAll()
}

/** The mapping above as a block that Java code can run with runBlocking. */
internal class DomainToRoomPoiCategoriesCoroutine(
    private val categories: Collection<PoiCategory>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> List<PoiCategory2> {
    /**
     * The given scope is unused, because the mapping opens its own child scope.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = categories.domainToRoomPoiCategories()
}
