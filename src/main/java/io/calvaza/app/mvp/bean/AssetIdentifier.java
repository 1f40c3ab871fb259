/*
 * Immutable pairing of a tour id and an asset id, assembled through the nested Builder and read
 * back through getters.
 */
package io.calvaza.app.mvp.bean;

public class AssetIdentifier {
    private final String tourId;
    private final String assetId;

    /**
     * Copies whatever the builder holds at this moment; an id never set on the builder stays null
     * here.
     */
    public AssetIdentifier(Builder builder) {
        tourId = builder.tourId;
        assetId = builder.assetId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getTourId() {
        return tourId;
    }

    public static class Builder {
        private String tourId;
        private String assetId;

        public static Builder assetIdentifier() {
            return new Builder();
        }

        public AssetIdentifier build() {
            return new AssetIdentifier(this);
        }

        public Builder withAssetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder withTourId(String tourId) {
            this.tourId = tourId;
            return this;
        }
    }
}
