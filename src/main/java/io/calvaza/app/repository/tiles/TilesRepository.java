package io.calvaza.app.repository.tiles;

import io.calvaza.app.models.TilesetBottomBarItem;
import io.calvaza.app.models.tiles.CalvazaTile;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface TilesRepository {

    /**
     * Tiles for the home entries stored under the given JSON key.
     */
    Observable<CalvazaTile> getTilesFor(String jsonKey);

    /**
     *
     * @return {@link Single} that emits a {@link List} of
     * {@link TilesetBottomBarItem} tileset configuration read from the JSON metadata
     */
    Single<List<TilesetBottomBarItem>> getTilesetBottomBarItems();




}
