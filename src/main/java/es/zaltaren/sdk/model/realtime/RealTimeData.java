/*
 * Wraps a list of device locations for a building, filled through its Builder.
 */
package es.zaltaren.sdk.model.realtime;

import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The last known locations of the devices of a building.
 */
public class RealTimeData {
    public final List<Location> locations;

    public RealTimeData(Builder builder) {
        this.locations = builder.locations;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public static class Builder {
        public List<Location> locations = new ArrayList<>();

        public Builder locations(Collection<Location> locations) {
            // Copies the given collection into a new list, so later changes to the caller's
            // collection don't reach the built data; a null collection throws
            // NullPointerException.
            this.locations = new ArrayList<>(locations);
            return this;
        }

        public RealTimeData build() {
            return new RealTimeData(this);
        }
    }
}
