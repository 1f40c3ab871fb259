/*
 * Immutable slide tying an image AssetUri to a start and an end value, assembled through the
 * nested Builder for a synchronised slide show.
 */
package io.calvaza.app.mvp.bean;

/**
 * A POI's image metadata ready to use by a synchronised slide show
 *
 */
public final class Slide {

    private final AssetUri imageAssetUri;
    /**
     * Both default to 0 in the builder; nothing here requires start to be below end.
     */
    private final int start;
    private final int end;

    public int getEnd() {
        return end;
    }

    public AssetUri getImageAssetUri() {
        return imageAssetUri;
    }

    public int getStart() {
        return start;
    }

    private Slide(Builder builder) {
        this.imageAssetUri = builder.assetUri;
        this.start = builder.start;
        this.end = builder.end;
    }

    public static class Builder {

        public static Builder slide() {
            return new Builder();
        }

        private AssetUri assetUri;
        private int start;
        private int end;

        /**
         * Private, so builders come only from slide().
         */
        private Builder() {
        }

        /**
         * Each call yields a new Slide from the builder's current values.
         */
        public Slide build() {
            return new Slide(this);
        }

        /**
         * Left unset, getImageAssetUri() returns null.
         */
        public Builder withAssetUri(AssetUri assetUri) {
            this.assetUri = assetUri;
            return this;
        }

        public Builder withEnd(int end) {
            this.end = end;
            return this;
        }

        public Builder withStart(int start) {
            this.start = start;
            return this;
        }
    }
}
