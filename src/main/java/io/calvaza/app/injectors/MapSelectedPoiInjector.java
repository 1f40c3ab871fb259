/*
 * Holds one in-memory selected-POI repository, created when the class loads. Every caller gets
 * that same instance, so a selection made in one place is visible everywhere.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.mvp.repository.SelectedPoiRepository;
import io.calvaza.app.repository.InMemorySelectedPoiRepository;

public class MapSelectedPoiInjector {

    private static final SelectedPoiRepository MAP_SELECTED_POI_REPOSITORY = new InMemorySelectedPoiRepository();

    public static SelectedPoiRepository mapSelectedPoiRepository() {
        return MAP_SELECTED_POI_REPOSITORY;
    }
}
