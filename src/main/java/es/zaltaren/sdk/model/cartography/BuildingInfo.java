/*
 * Bundles a building with its floors, POIs, geofences and events. Builder's list setters copy any
 * collection into a new ArrayList and turn null into an empty list, so no list is ever null.
 * Builder(info) starts from an existing BuildingInfo, so only some parts need replacing. build()
 * hands the builder's current lists to the new object.
 */
package es.zaltaren.sdk.model.cartography;

import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A building with its floors, POIs, geofences and events, as one download.
 */
public class BuildingInfo {
    public final Building building;
    public final List<Floor> floors;
    public final List<Poi> indoorPOIs;
    public final List<Poi> outdoorPOIs;
    public final List<Geofence> geofences;
    public final List<ZaltarenEvent> events;

    public BuildingInfo(Builder builder) {
        this.building = builder.building;
        // The lists are taken by reference; because each setter makes a new list, later setter
        // calls on the builder do not reach this object.
        this.floors = builder.floors;
        this.indoorPOIs = builder.indoorPOIs;
        this.outdoorPOIs = builder.outdoorPOIs;
        this.geofences = builder.geofences;
        this.events = builder.events;
    }

    public Building getBuilding() { return building; }
    public List<Floor> getFloors() { return floors; }
    public List<Poi> getIndoorPOIs() { return indoorPOIs; }
    public List<Poi> getOutdoorPOIs() { return outdoorPOIs; }
    public List<Geofence> getGeofences() { return geofences; }
    public List<ZaltarenEvent> getEvents() { return events; }

    public static class Builder {
        public Building building;
        /**
         * Collections.emptyList() is immutable, so calling add on a default list throws
         * UnsupportedOperationException.
         */
        public List<Floor> floors = Collections.emptyList();
        public List<Poi> indoorPOIs = Collections.emptyList();
        public List<Poi> outdoorPOIs = Collections.emptyList();
        public List<Geofence> geofences = Collections.emptyList();
        public List<ZaltarenEvent> events = Collections.emptyList();

        public Builder() {
        }

        /**
         * Copies the references only, so a new BuildingInfo built from here shares every list that
         * is not replaced with the original.
         */
        public Builder(BuildingInfo info) {
            building = info.building;
            floors = info.floors;
            indoorPOIs = info.indoorPOIs;
            outdoorPOIs = info.outdoorPOIs;
            geofences = info.geofences;
            events = info.events;
        }

        /**
         * No default is set, so the building stays null unless this is called.
         */
        public Builder building(Building building) { this.building = building; return this; }
        /**
         * The raw Collection lets any element type in; a wrong one only fails with
         * ClassCastException when an element is read as a Floor.
         */
        public Builder floors(Collection floors) { this.floors = list(floors); return this; }
        public Builder indoorPOIs(Collection pois) { this.indoorPOIs = list(pois); return this; }
        public Builder outdoorPOIs(Collection pois) { this.outdoorPOIs = list(pois); return this; }
        public Builder geofences(Collection geofences) { this.geofences = list(geofences); return this; }
        public Builder events(Collection events) { this.events = list(events); return this; }

        @SuppressWarnings("unchecked")
        static List list(Collection c) {
            // The copy means later changes to the caller's collection do not show up here.
            return c == null ? Collections.emptyList() : new ArrayList(c);
        }

        public BuildingInfo build() {
            return new BuildingInfo(this);
        }
    }
}
