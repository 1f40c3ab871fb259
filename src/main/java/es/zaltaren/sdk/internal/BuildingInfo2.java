/*
 * A Building that also carries an enabled flag, a floor list and a calibration model.
 * BuildingBuilder wraps each base setter in a with-method that returns the subclass builder, so
 * chained calls can end in this class's build(). build hands the builder to the constructor, which
 * copies the three extra fields through static accessors. Those three fields have no with-setter
 * here, so callers assign the public builder fields directly before calling build.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import java.util.List;
import java.util.Map;

/**
 * A building with extra internal data, built by {@link BuildingBuilder}.
 */
public class BuildingInfo2 extends Building {

    public boolean enabled;
    public List<Floor> floors;
    public CalibrationModel metadata;

    public BuildingInfo2(BuildingBuilder builder) {
        // The base fields are set first by the parent constructor. The three extra fields are then
        // copied from the builder.
        super(builder);
        this.enabled = BuildingBuilder.isEnabled(builder);
        // The list reference is shared with the builder, so later changes to that list show up in
        // this building too.
        this.floors = BuildingBuilder.getFloors(builder);
        this.metadata = BuildingBuilder.getMetadata(builder);
    }

    static public class BuildingBuilder extends Building.Builder {

        public boolean enabled;
        public List<Floor> floorList;
        public CalibrationModel metadata;

        /**
         * Each with-method calls the parent setter and returns this builder as a BuildingBuilder,
         * so a chain like withName(...).withCenter(...).build() produces a BuildingInfo2.
         */
        public BuildingBuilder withRotation(Angle rotation) {
            super.rotation(rotation);
            return this;
        }

        public BuildingBuilder withIdentifier(String identifier) {
            super.identifier(identifier);
            return this;
        }

        public BuildingBuilder withInfoHtml(String infoHtml) {
            super.infoHtml(infoHtml);
            return this;
        }

        public BuildingBuilder withCenter(Coordinate center) {
            super.center(center);
            return this;
        }

        public BuildingBuilder withDimensions(Dimensions dimensions) {
            super.dimensions(dimensions);
            return this;
        }

        public BuildingBuilder withAddress(String address) {
            super.address(address);
            return this;
        }

        public BuildingBuilder withPictureUrl(URL pictureUrl) {
            super.pictureUrl(pictureUrl);
            return this;
        }

        public BuildingBuilder withPictureThumbUrl(URL pictureThumbUrl) {
            super.pictureThumbUrl(pictureThumbUrl);
            return this;
        }

        public BuildingBuilder withCustomFields(Map<String, String> customFields) {
            super.customFields(customFields);
            return this;
        }

        public BuildingBuilder withName(String name) {
            super.name(name);
            return this;
        }

        public BuildingBuilder withUserIdentifier(String identifier) {
            super.userIdentifier(identifier);
            return this;
        }

        public static boolean isEnabled(BuildingBuilder buildingBuilder) {
            return buildingBuilder.enabled;
        }

        /**
         * Returns a raw List, which the constructor assigns to the typed floors field unchecked.
         */
        public static List getFloors(BuildingBuilder buildingBuilder) {
            return buildingBuilder.floorList;
        }

        public static CalibrationModel getMetadata(BuildingBuilder buildingBuilder) {
            return buildingBuilder.metadata;
        }

        public BuildingInfo2 build() {
            return new BuildingInfo2(this);
        }
    }

    /**
     * One static instance built from an untouched builder: enabled is false, and floors and
     * metadata are null. Its fields are public and non-final, so any change is seen by every user
     * of this instance.
     */
    public static BuildingInfo2 empty = new BuildingInfo2(new BuildingBuilder());
}
