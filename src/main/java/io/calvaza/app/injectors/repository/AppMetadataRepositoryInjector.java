/*
 * Builds a new metadata repository on each call, reading from the UI retriever that is current at
 * the moment of the call.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.repository.AppMetadataRepository;
import io.calvaza.app.repository.DefaultAppMetadataRepository;

public class AppMetadataRepositoryInjector {

    public static AppMetadataRepository appMetadataRepository() {
        return new DefaultAppMetadataRepository(CalvazaUi.calvazaUiRetriever());
    }
}
