/*
 * Extends BuildingInfo with an enabled flag, a Graph2 config and a list of PolygonGeofence extras,
 * built through a builder that mirrors the base builder. The builder's copy constructor reads the
 * three extra fields from an existing instance, and build() passes the builder into the
 * ExtendedBuildingInfo constructor, so a copy, modify and build cycle keeps them. containsPoint
 * checks an indoor point against the building's floors and dimensions.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExtendedBuildingInfo extends BuildingInfo {

    public boolean enabled;

    /**
     * Graph2.DEFAULT stays in place when the builder's config is null.
     */
    public Graph2 config = Graph2.DEFAULT;

    public List<PolygonGeofence> extras = new ArrayList<>();

    public ExtendedBuildingInfo(ExtendedBuildingInfoBuilder builder) {
        super(builder);
        // Only a non-null config overrides the default; enabled and extras are taken as they are.
        if (ExtendedBuildingInfoBuilder.getConfig(builder) != null) {
            this.config = ExtendedBuildingInfoBuilder.getConfig(builder);
        }
        this.enabled = ExtendedBuildingInfoBuilder.isEnabled(builder);
        // Stores the builder's list reference itself, so an info and any builder made from it
        // through the copy constructor share one list.
        this.extras = ExtendedBuildingInfoBuilder.getExtras(builder);
    }

    public static class ExtendedBuildingInfoBuilder extends BuildingInfo.Builder {

        public boolean enabled;
        public Graph2 config;
        public List<PolygonGeofence> extras = new ArrayList<>();

        public ExtendedBuildingInfoBuilder() {
            super();
        }

        /**
         * Copies the three extra fields from an existing instance; the base copy constructor
         * handles the inherited ones.
         */
        public ExtendedBuildingInfoBuilder(ExtendedBuildingInfo extendedBuildingInfo) {
            super(extendedBuildingInfo);
            enabled = ExtendedBuildingInfo.isEnabled(extendedBuildingInfo);
            config = ExtendedBuildingInfo.getConfig(extendedBuildingInfo);
            extras = ExtendedBuildingInfo.getExtras(extendedBuildingInfo);
        }

        public static Graph2 getConfig(ExtendedBuildingInfoBuilder builder) {
            return builder.config;
        }

        public static boolean isEnabled(ExtendedBuildingInfoBuilder builder) {
            return builder.enabled;
        }

        public static List getExtras(ExtendedBuildingInfoBuilder builder) {
            return builder.extras;
        }

        /**
         * The with* methods return the extended builder type, so a chain of them keeps access to
         * the extended builder's members.
         */
        public ExtendedBuildingInfoBuilder withBuilding(Building building) {
            super.building(building);
            return this;
        }

        public ExtendedBuildingInfoBuilder withGeofences(Collection<Geofence> geofences) {
            super.geofences(geofences);
            return this;
        }

        public ExtendedBuildingInfoBuilder withFloors(Collection<Floor> floors) {
            super.floors(floors);
            return this;
        }

        public ExtendedBuildingInfoBuilder withEvents(Collection<ZaltarenEvent> events) {
            super.events(events);
            return this;
        }

        public ExtendedBuildingInfoBuilder withOutdoorPois(Collection<Poi> outdoorPois) {
            super.outdoorPOIs(outdoorPois);
            return this;
        }

        public ExtendedBuildingInfoBuilder withIndoorPois(Collection<Poi> indoorPois) {
            super.indoorPOIs(indoorPois);
            return this;
        }

        /**
         * Returns an ExtendedBuildingInfo typed as BuildingInfo; callers that need the extra
         * fields must cast.
         */
        @Override
        public BuildingInfo build() {
            return new ExtendedBuildingInfo(this);
        }

        /**
         * The overrides below delegate to the base builder and return this, so even base-typed
         * chains still end in this class's build(); their BuildingInfo.Builder return type drops
         * the extended type for further calls.
         */
        @Override
        public BuildingInfo.Builder building(Building building) {
            super.building(building);
            return this;
        }

        @Override
        public BuildingInfo.Builder geofences(Collection geofences) {
            super.geofences(geofences);
            return this;
        }

        @Override
        public BuildingInfo.Builder floors(Collection floors) {
            super.floors(floors);
            return this;
        }

        @Override
        public BuildingInfo.Builder outdoorPOIs(Collection pois) {
            super.outdoorPOIs(pois);
            return this;
        }

        @Override
        public BuildingInfo.Builder indoorPOIs(Collection pois) {
            super.indoorPOIs(pois);
            return this;
        }

        @Override
        public BuildingInfo.Builder events(Collection events) {
            super.events(events);
            return this;
        }
    }

    public static boolean isEnabled(ExtendedBuildingInfo info) {
        return info.enabled;
    }

    public static Graph2 getConfig(ExtendedBuildingInfo info) {
        return info.config;
    }

    public static List getExtras(ExtendedBuildingInfo info) {
        return info.extras;
    }

    /**
     * True for an indoor point on one of the building's floors, inside its width and height.
     */
    public boolean containsPoint(es.zaltaren.sdk.model.cartography.Point point) {
        if (!point.isIndoor()) {
            return false;
        }
        // Only the first floor whose identifier matches decides. Example with width 50 and height
        // 30: (50, 0) gives true because both bounds are inclusive, (-0.1, 5) gives false, and a
        // floor not in the list gives false.
        for (Floor floor : getFloors()) {
            if (floor.getIdentifier().equals(point.getFloorIdentifier())) {
                double x = point.getCartesianCoordinate().x;
                double y = point.getCartesianCoordinate().y;
                return x >= 0 && y >= 0 && x <= getBuilding().getDimensions().getWidth() && y <= getBuilding().getDimensions().getHeight();
            }
        }
        return false;
    }
}
