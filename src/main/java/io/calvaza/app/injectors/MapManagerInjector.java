/*
 * Factories for map collaborators. A new map manager is built per call from the tour map
 * repository, the asset repository, the asset URI resolver and the asset type converter. The
 * displayed-map repository is one instance shared by every caller. A new last-known-location
 * repository over the app preferences is built per call.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.managers.data.ToursqlMapManager;
import io.calvaza.app.mvp.managers.MapManager;
import io.calvaza.app.mvp.repository.map.DisplayedMapRepository;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;
import io.calvaza.app.repository.map.InMemoryDisplayedMapRepository;
import io.calvaza.app.repository.map.PreferencesLastKnownLocationRepository;

public class MapManagerInjector {

    /**
     * Shared, so the map screen and the location provider see the same displayed map.
     */
    private static final DisplayedMapRepository DISPLAYED_MAP_REPOSITORY = new InMemoryDisplayedMapRepository();

    public static MapManager mapManager() {
        return new ToursqlMapManager(TourRepositoryInjector.mapRepository(),
                CalvazaData.assetRepository(),
                CalvazaData.assetUriResolver(),
                ConverterInjector.assetToTypeConverter());
    }

    public static DisplayedMapRepository displayedMapRepository() {
        return DISPLAYED_MAP_REPOSITORY;
    }

    public static LastKnownLocationRepository lastKnownLocationRepository() {
        // Each call wraps the same app preferences in a new repository object.
        return new PreferencesLastKnownLocationRepository(AndroidPreferencesInjector.preferences());
    }
}
