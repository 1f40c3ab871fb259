/*
 * One step of a sync pass, given the full list of remote collections fetched for that pass; NO_OP
 * ignores the list.
 */
package io.calvaza.android.continuum.sync;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;

import java.util.List;

public interface Synchronizer {

    Synchronizer NO_OP = new Synchronizer() {
        @Override
        public void proceed(List<CalvazaCollection> calvazaCollections) {
        }
    };

    void proceed(List<CalvazaCollection> calvazaCollections);
}
