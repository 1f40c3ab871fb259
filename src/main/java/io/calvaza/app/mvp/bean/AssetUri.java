package io.calvaza.app.mvp.bean;

/**
 * This value class is only used for domain model, for instances which holds an URI and a type information for the
 * asset they're pointing.
 */
public class AssetUri {
    /**
     * Uri and assetId default to null, while type is never null unless withType(null) is called.
     */
    private final String uri;
    private final AssetType type;
    private final String assetId;

    public String getAssetId() {
        return assetId;
    }

    public AssetType getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Private, so instances only come from Builder.build().
     */
    private AssetUri(Builder builder) {
        uri = builder.uri;
        type = builder.type;
        assetId = builder.assetId;
    }

    public static class Builder {
        private String uri;
        /**
         * Defaults to UNKNOWN so getType() returns a value even when the type is never given.
         */
        private AssetType type = AssetType.UNKNOWN;
        private String assetId;

        public static Builder assetUri() {
            return new Builder();
        }

        public AssetUri build() {
            return new AssetUri(this);
        }

        public Builder withAssetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder withType(AssetType type) {
            this.type = type;
            return this;
        }

        public Builder withUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
