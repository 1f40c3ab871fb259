package es.zaltaren.sdk.location;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the location parameters that can change while positioning is running: the route limits and
 * the devices to follow. It is built only through Builder.
 */
public class LocationParametersUpdate {
    public int identifier = 0;
    public String buildingIdentifier = "";
    public boolean locationDelimitedByRoute = false;
    public int routeId = 0;
    public List<Point> routePoints = new ArrayList<>();
    public boolean updateDevicesToFollow = false;
    public List<String> devicesToFollow = new ArrayList<>();

    /**
     * The lists are taken by reference from the builder. Later changes to the builder's lists,
     * including addRoutePoints, also show up in every instance built from that builder.
     */
    public LocationParametersUpdate(Builder builder) {
        this.routeId = builder.routeId;
        this.locationDelimitedByRoute = builder.locationDelimitedByRoute;
        this.buildingIdentifier = builder.buildingIdentifier;
        this.routePoints = builder.routePoints;
        // the builder does not set an identifier
        this.identifier = 0;
        this.updateDevicesToFollow = builder.updateDevicesToFollow;
        this.devicesToFollow = builder.devicesToFollow;
    }

    /**
     * Returns the identifier of the building to delimit the location of the user.
     *
     * @return the building identifier
     */
    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    /**
     * Returns the tracking identifier for the different devices to obtain the positions of.
     *
     * @return the list of strings that compose the device ids to track
     */
    public List<String> getDevicesToFollow() {
        return devicesToFollow;
    }

    public int getIdentifier() {
        return identifier;
    }

    /**
     * Returns the route identifier to delimit the location of the user.
     *
     * @return the route identifier
     */
    public int getRouteId() {
        return routeId;
    }

    /**
     * Returns a list of coordinates to delimit the location of the user.
     *
     * @return a list of Point that defines the route
     */
    public List<Point> getRoutePoints() {
        return routePoints;
    }

    /**
     * Returns if the new set of devices have to be considered to follow.
     *
     * @return a Boolean representing if the option is enabled
     */
    public boolean getUpdateDevicesToFollow() {
        return updateDevicesToFollow;
    }

    /**
     * Returns if the user location is delimited inside the route.
     *
     * @return a Boolean representing if the option is enabled
     */
    public boolean isLocationDelimitedByRoute() {
        return locationDelimitedByRoute;
    }

    @Override
    public String toString() {
        // Only the device-following fields are printed, followed by Object's identity string.
        return "LocationParametersUpdate{" +
                "considerDevices='" + getUpdateDevicesToFollow() + '\'' +
                ", devices='" + getDevicesToFollow() +
                "} " + super.toString();
    }

    /**
     * Builder to create a {@link LocationParametersUpdate}.
     */
    public final static class Builder {
        public String buildingIdentifier = "";
        public boolean locationDelimitedByRoute = false;
        public int routeId = 0;
        public List<Point> routePoints = new ArrayList<>();
        public boolean updateDevicesToFollow = false;
        public List<String> devicesToFollow = new ArrayList<>();

        public Builder() {
            //empty constructor
        }

        /**
         * Copies only the route fields. The building identifier, updateDevicesToFollow and
         * devicesToFollow restart at their defaults ("", false and an empty list). The route point
         * list is shared with the prototype, not copied.
         */
        public Builder(LocationParametersUpdate prototype) {
            this.locationDelimitedByRoute = prototype.isLocationDelimitedByRoute();
            this.routeId = prototype.getRouteId();
            this.routePoints = prototype.getRoutePoints();
        }

        /**
         * Can be used to add a list of coordinates to delimit the location of the user.
         *
         * @param points list of Point to be added
         * @return the modified builder
         */
        public Builder addRoutePoints(List<Point> points) {
            // Appends to the existing list rather than replacing it. When the builder came from a
            // prototype, this also changes the prototype's route points.
            this.routePoints.addAll(points);
            return this;
        }

        /**
         * Can be used to delimit the location of the user to the given building.
         *
         * @param buildingId name of the building where the user will be located
         * @return the modified builder
         */
        public Builder buildingIdentifier(String buildingId) {
            this.buildingIdentifier = buildingId;
            return this;
        }

        /**
         * Can be used to set a list of strings as the identifiers to be considered as the devices
         * that will be obtaining positions.
         *
         * @param devices list of strings that represents the devices identifiers to follow
         * @return the modified builder
         */
        public Builder devicesToFollow(List<String> devices) {
            // Replaces the list by reference, and a null argument is stored as null.
            this.devicesToFollow = devices;
            return this;
        }

        /**
         * Can be used to change the location of the user to be delimited inside the route.
         *
         * @param locationDelimitedByRoute enable or disable the option
         * @return the modified builder
         */
        public Builder locationDelimitedByRoute(boolean locationDelimitedByRoute) {
            this.locationDelimitedByRoute = locationDelimitedByRoute;
            return this;
        }

        /**
         * Can be used to set the route identifier to delimit the location of the user.
         *
         * @param routeId route identifier
         * @return the modified builder
         */
        public Builder routeId(int routeId) {
            this.routeId = routeId;
            return this;
        }

        /**
         * Can be used to enable or disable the option of using the new set of devices to follow.
         *
         * @param updateDevicesToFollow if set to true a new set of devices to follow will be used
         * @return the modified builder
         */
        public Builder updateDevicesToFollow(boolean updateDevicesToFollow) {
            this.updateDevicesToFollow = updateDevicesToFollow;
            return this;
        }

        /**
         * Builds the corresponding LocationParametersUpdate.
         *
         * @return the built LocationParametersUpdate
         */
        public LocationParametersUpdate build() {
            return new LocationParametersUpdate(this);
        }

    }
}
