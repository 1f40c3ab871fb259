/*
 * Runs several synchronizers in list order on the same collection list, so a whole sync pass can
 * be passed around as one Synchronizer.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.Arrays;
import java.util.List;

public class CompositeSynchronizer implements Synchronizer {

    private final List<Synchronizer> synchronizers;

    public CompositeSynchronizer(List<Synchronizer> synchronizers) {
        this.synchronizers = synchronizers;
    }

    public static Synchronizer compositeSynchronizer(Synchronizer... synchronizers) {
        return new CompositeSynchronizer(Arrays.asList(synchronizers));
    }

    @Override
    public void proceed(List<CalvazaCollection> calvazaCollections) {
        // Order matters: an exception from one synchronizer stops all those after it.
        for (Synchronizer synchronizer : synchronizers) {
            synchronizer.proceed(calvazaCollections);
        }
    }
}
