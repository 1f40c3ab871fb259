/*
 * Bundles one tile map, the points plotted on it and a list of KML URIs. Each Builder starts with
 * its own empty ArrayList for items and kmlUris and a default TileMap from TileMap.Builder, which
 * is the online layer. Callers either add points one at a time with withItem or replace the whole
 * list with withItems.
 */
package io.calvaza.app.mvp.bean.map;

import java.util.ArrayList;
import java.util.List;

public class DetailedMap {
    private final List<PoiMapItem> items;
    private final TileMap tileMap;
    private final List<String> kmlUris;

    public DetailedMap(Builder builder) {
        tileMap = builder.tileMap;
        items = builder.items;
        kmlUris = builder.kmlUris;
    }

    public List<PoiMapItem> getItems() {
        return items;
    }

    public List<String> getKmlUris() {
        return kmlUris;
    }

    public TileMap getTileMap() {
        return tileMap;
    }

    public static class Builder {
        private List<PoiMapItem> items = new ArrayList<>();
        private List<String> kmlUris = new ArrayList<>();
        /**
         * Built once per Builder, with mapId and name "online", type MAP_ONLINE, floor 0 and uri
         * null.
         */
        private TileMap tileMap = TileMap.Builder.tileMap().build();

        public static Builder detailedMap() {
            return new Builder();
        }

        /**
         * The built map keeps the builder's list objects, so a withItem call after build() also
         * changes the list that getItems returns.
         */
        public DetailedMap build() {
            return new DetailedMap(this);
        }

        /**
         * Appends to whatever list the builder currently holds. After withItems(list) this adds to
         * the caller's list, which must then accept add, and a later withItems call discards items
         * added before it.
         */
        public Builder withItem(PoiMapItem poiMapItem) {
            items.add(poiMapItem);
            return this;
        }

        public Builder withItems(List<PoiMapItem> items) {
            this.items = items;
            return this;
        }

        public Builder withKmlUris(List<String> kmlUris) {
            this.kmlUris = kmlUris;
            return this;
        }

        public Builder withTileMap(TileMap tileMap) {
            this.tileMap = tileMap;
            return this;
        }
    }
}
