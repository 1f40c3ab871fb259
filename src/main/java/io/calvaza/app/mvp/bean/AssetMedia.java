/*
 * Immutable media entry combining an AssetUri with a title and description, assembled through the
 * nested Builder; callers chain the with methods, then call build.
 */
package io.calvaza.app.mvp.bean;

public class AssetMedia {
    private final AssetUri assetUri;
    private final String title;
    private final String description;

    /**
     * Takes the builder's current values; nothing has a default, so any field not set on the
     * builder is null.
     */
    public AssetMedia(Builder builder) {
        assetUri = builder.assetUri;
        title = builder.title;
        description = builder.description;
    }

    public AssetUri getAssetUri() {
        return assetUri;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private AssetUri assetUri;
        private String title;
        private String description;

        public static Builder assetMedia() {
            return new Builder();
        }

        /**
         * Each call creates a new instance from the current builder state, so one builder can
         * yield several entries.
         */
        public AssetMedia build() {
            return new AssetMedia(this);
        }

        public Builder withAssetUri(AssetUri assetUri) {
            this.assetUri = assetUri;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
