/*
 * Builds home-screen tiles and bottom-bar items from UI JSON metadata. Tiles come from the home
 * entries that a converter finds for a given key, each mapped to a tile. Bottom-bar items come
 * from the JSON array stored under a fixed footer key, each object mapped by its converter. Both
 * results are deferred, so the metadata is read on every subscription rather than when the method
 * is called.
 */
package io.calvaza.app.repository.tiles;

import io.reactivex.rxjava3.core.Observable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.JsonMetadata;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.app.models.TilesetBottomBarItem;
import io.calvaza.app.models.tiles.CalvazaTile;

import java.util.ArrayList;
import java.util.List;


import io.reactivex.rxjava3.core.Single;

public class UiTilesRepository implements TilesRepository {


    private final JsonMetadata jsonMetadata;
    private final Converter<String, List<HomeEntry>> keyToHomeEntriesConverter;
    private final Converter<HomeEntry, CalvazaTile> uiHomeEntryToCalvazaTileConverter;
    private final Converter<JsonObject, TilesetBottomBarItem> jsonObjectToTilesetBottomBarItemConverter;

    public UiTilesRepository(JsonMetadata jsonMetadata,
                             Converter<String, List<HomeEntry>> keyToHomeEntriesConverter,
                             Converter<HomeEntry, CalvazaTile> uiHomeEntryToCalvazaTileConverter,
                             Converter<JsonObject, TilesetBottomBarItem> jsonObjectToTilesetBottomBarItemConverter) {
        this.jsonMetadata = jsonMetadata;
        this.keyToHomeEntriesConverter = keyToHomeEntriesConverter;
        this.uiHomeEntryToCalvazaTileConverter = uiHomeEntryToCalvazaTileConverter;
        this.jsonObjectToTilesetBottomBarItemConverter = jsonObjectToTilesetBottomBarItemConverter;
    }

    @Override
    public Observable<CalvazaTile> getTilesFor(final String jsonKey) {

        // entries are looked up on subscription
        return Observable.defer(() -> {
            List<HomeEntry> list = keyToHomeEntriesConverter.convert(jsonKey);
            // A null or empty entry list yields an empty stream of tiles.
            if (ListUtils.isEmpty(list)) {
                return Observable.<CalvazaTile>empty();
            } else {
                // Every entry is passed to the tile converter and the results are emitted in list
                // order.
                return Observable.fromIterable(ListUtils.convertList(list, uiHomeEntryToCalvazaTileConverter));
            }
        });
    }

    @Override
    public Single<List<TilesetBottomBarItem>> getTilesetBottomBarItems() {

        return jsonToEntries("template.mobile2.home.screen.footer.entries", jsonObjectToTilesetBottomBarItemConverter);
    }

    /**
     * Generic reader used for the bottom-bar items; the passed converter decides how each JSON
     * object becomes a typed value.
     */
    private <E> Single<List<E>> jsonToEntries(final String key, final Converter<JsonObject, E> jsonToStructuredConverter) {

        // entries are read on subscription; only JSON objects of a JSON array are converted
        return Single.defer(() -> {

            List<E> entries = new ArrayList<>();
            // A missing key or any non-array value leaves the list empty instead of failing.
            JsonElement rawValue = jsonMetadata.getRawValue(key);
            if (rawValue instanceof JsonArray) {
                for (JsonElement element : rawValue.getAsJsonArray()) {
                    // Non-object elements are skipped and null conversions are dropped; for
                    // example, an array of two objects and one string, with both objects
                    // converting, gives a list of two.
                    if (element instanceof JsonObject) {
                        E structured = jsonToStructuredConverter.convert(element.getAsJsonObject());
                        if (structured != null) {
                            entries.add(structured);
                        }
                    }
                }
            }
            // The Single always succeeds with a list, possibly empty, unless the metadata lookup
            // or a converter throws.
            return Single.just(entries);
        });
    }

}
