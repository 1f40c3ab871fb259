/*
 * Models a geofence on a building floor as an immutable object whose fields are all filled from a
 * Builder, since the constructor is protected and takes only a builder. The Builder starts every
 * string as empty and the custom fields as an empty map. Its copy constructor loads an existing
 * geofence so selected fields can be changed before build(). Identity rests on the identifier:
 * equals and hashCode ignore name, code, floor and every other field.
 */
package es.zaltaren.sdk.model.cartography;

import java.util.Collections;
import java.util.Map;

/**
 * An area of a building's floor whose entry and exit are reported to the geofence listeners.
 */
public class Geofence {

    private final String identifier;
    private final String buildingIdentifier;
    private final String floorIdentifier;
    private final String name;
    private final String code;
    private final String description;
    private final String infoHtml;
    private final Map<String, String> customFields;

    protected Geofence(Builder builder) {
        this.identifier = builder.identifier;
        this.buildingIdentifier = builder.buildingIdentifier;
        this.floorIdentifier = builder.floorIdentifier;
        this.name = builder.name;
        this.code = builder.code;
        this.description = builder.description;
        this.infoHtml = builder.infoHtml;
        this.customFields = builder.customFields;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public String getFloorIdentifier() {
        return floorIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    /**
     * Geofences are the same when they have the same identifier, so a fetched copy of a geofence
     * matches the one already tracked.
     */
    @Override
    public boolean equals(Object o) {
        // A null identifier makes this return false against any object, including the same
        // instance; two geofences both with identifier "g1" but different names are equal.
        return o instanceof Geofence && identifier != null && identifier.equals(((Geofence) o).identifier);
    }

    @Override
    public int hashCode() {
        // Equal geofences share a non-null identifier, so they always get the same hash; the 0 for
        // a null identifier never has to match an equal object.
        return identifier == null ? 0 : identifier.hashCode();
    }

    @Override
    public String toString() {
        return "Geofence{identifier='" + identifier + "', name='" + name + "', floorIdentifier='" + floorIdentifier + "'}";
    }

    public static class Builder {
        private String identifier = "";
        private String buildingIdentifier = "";
        private String floorIdentifier = "";
        private String name = "";
        private String code = "";
        private String description = "";
        private String infoHtml = "";
        /**
         * These defaults hold only until a setter is called; every setter stores its argument as
         * given, so passing null replaces the empty value with null.
         */
        private Map<String, String> customFields = Collections.emptyMap();

        public Builder() {
        }

        public Builder(Geofence geofence) {
            identifier = geofence.identifier;
            buildingIdentifier = geofence.buildingIdentifier;
            floorIdentifier = geofence.floorIdentifier;
            name = geofence.name;
            code = geofence.code;
            description = geofence.description;
            infoHtml = geofence.infoHtml;
            // The map is shared by reference with the source geofence rather than copied.
            customFields = geofence.customFields;
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        public Builder floorIdentifier(String floorIdentifier) {
            this.floorIdentifier = floorIdentifier;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder infoHtml(String infoHtml) {
            this.infoHtml = infoHtml;
            return this;
        }

        /**
         * Stores the given map itself, so later changes the caller makes to it show through
         * getCustomFields on the built geofence.
         */
        public Builder customFields(Map<String, String> customFields) {
            this.customFields = customFields;
            return this;
        }

        public Geofence build() {
            return new Geofence(this);
        }
    }
}
