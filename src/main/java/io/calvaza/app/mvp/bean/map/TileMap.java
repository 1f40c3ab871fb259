/*
 * Immutable description of one map layer holding a floor number, map id, name, MapType and uri
 * string. Builder.tileMap() starts from an online default: mapId and name "online", type
 * MAP_ONLINE, floor 0 and uri null. DetailedMap.Builder also uses this as its default tile map.
 * The with... setters override fields one at a time before build().
 */
package io.calvaza.app.mvp.bean.map;

public class TileMap {

    /**
     * Defaults to 0, and negative values are accepted as given.
     */
    private final int floor;
    private final String mapId;
    private final String name;
    private final MapType type;
    private final String uri;

    public int getFloor() {
        return floor;
    }

    public String getMapId() {
        return mapId;
    }

    public String getName() {
        return name;
    }

    public MapType getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    private TileMap(Builder builder) {
        floor = builder.floor;
        mapId = builder.mapId;
        name = builder.name;
        type = builder.type;
        uri = builder.uri;
    }

    public static class Builder {

        private int floor;
        private String mapId = "online";
        private String name = "online";
        private MapType type = MapType.MAP_ONLINE;
        /**
         * Left null by default, so the default online layer carries no uri.
         */
        private String uri;

        public static Builder tileMap() {
            return new Builder();
        }

        public TileMap build() {
            return new TileMap(this);
        }

        public Builder withFloor(int floor) {
            this.floor = floor;
            return this;
        }

        public Builder withMapId(String mapId) {
            this.mapId = mapId;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Changing the type leaves mapId and name alone, so a layer built without withMapId and
         * withName still reports "online" for both.
         */
        public Builder withType(MapType mapType) {
            this.type = mapType;
            return this;
        }

        public Builder withUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
