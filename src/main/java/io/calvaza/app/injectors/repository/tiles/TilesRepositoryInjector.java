/*
 * Builds the tiles repository by handing the UI's JSON metadata and three converters from
 * ConverterInjector to a UiTilesRepository; each call creates a new repository.
 */
package io.calvaza.app.injectors.repository.tiles;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.repository.tiles.TilesRepository;
import io.calvaza.app.repository.tiles.UiTilesRepository;

public class TilesRepositoryInjector {

    public static TilesRepository tilesRepository() {
        return new UiTilesRepository(
                CalvazaUi.jsonMetadata(),
                ConverterInjector.keyToHomeEntriesConverter(),
                ConverterInjector.uiHomeEntryToCalvazaTileConverter(),
                ConverterInjector.jsonElementToTilesetBottomBarItem()
        );
    }

}
