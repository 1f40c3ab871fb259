/*
 * Describes a unit as either a bookmark or a tour, together with a tour id. Two shortcuts return
 * finished descriptors: bookmarkUnitDescriptor() sets UNIT_BOOKMARK and leaves tourId empty, while
 * tourUnitDescriptor(guideId) sets UNIT_TOUR and stores guideId as the tourId.
 */
package io.calvaza.app.mvp.bean.data;

public class UnitDescriptor {
    private final UnitType type;
    private final String tourId;

    public UnitDescriptor(Builder builder) {
        type = builder.type;
        tourId = builder.tourId;
    }

    public String getTourId() {
        return tourId;
    }

    public UnitType getType() {
        return type;
    }

    public static class Builder {
        private String tourId = "";
        /**
         * UNIT_BOOKMARK is already the default, so unitDescriptor().build() gives the same values
         * as bookmarkUnitDescriptor(): type UNIT_BOOKMARK and an empty tourId.
         */
        private UnitType type = UnitType.UNIT_BOOKMARK;

        public static UnitDescriptor bookmarkUnitDescriptor() {
            return unitDescriptor().withUnitType(UnitType.UNIT_BOOKMARK).build();
        }

        /**
         * The guideId argument becomes the tourId field. For example, tourUnitDescriptor("g1")
         * yields getType() UNIT_TOUR and getTourId() "g1".
         */
        public static UnitDescriptor tourUnitDescriptor(String guideId) {
            return unitDescriptor().withUnitType(UnitType.UNIT_TOUR).withTourId(guideId).build();
        }

        public static Builder unitDescriptor() {
            return new Builder();
        }

        public UnitDescriptor build() {
            return new UnitDescriptor(this);
        }

        public Builder withTourId(String tourId) {
            this.tourId = tourId;
            return this;
        }

        public Builder withUnitType(UnitType unitType) {
            this.type = unitType;
            return this;
        }
    }
}
