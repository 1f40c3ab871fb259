/*
 * Data callback that replaces the stored indoor POIs with categories. save clears the DAO,
 * converts the parsed domain collection with a coroutine that blocks the calling thread until it
 * finishes, and then saves all converted items. clear resets and clears the same DAO, which is
 * fetched once from the database at construction.
 */
package es.zaltaren.sdk.internal;

import java.util.Collection;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

public abstract class IndoorPoiCategoriesSaver implements DataCallback {

    public final PoiDao indoorPoisWithCategoriesDao;

    public IndoorPoiCategoriesSaver() {
        indoorPoisWithCategoriesDao = DaoProvider.database().poiDao();
    }

    @Override
    public void save(Object parsedData) {
        Intrinsics.checkNotNullParameter((Collection) parsedData, "parsedData");
        saveIndoorPoisWithCategories((Collection) parsedData);
    }

    private void saveIndoorPoisWithCategories(Collection parsedData) {
        // Clearing comes before the conversion, so the old rows are already gone if the conversion
        // throws or is interrupted.
        indoorPoisWithCategoriesDao.clear();
        Object converted;
        try {
            // Runs the conversion coroutine on the calling thread and waits for its result.
            converted = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    new DomainToRoomPoiCategoriesCoroutine(parsedData, null));
        } catch (InterruptedException e) {
            // The InterruptedException itself propagates, unwrapped, and nothing is saved.
            throw IndoorPoiCategoriesSaver.<RuntimeException>sneakyThrow(e);
        }
        indoorPoisWithCategoriesDao.saveAll((Collection) converted);
    }

    @Override
    public void clear() {
        indoorPoisWithCategoriesDao.reset();
        indoorPoisWithCategoriesDao.clear();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
