/*
 * Immutable result pairing a POI id with a match score, created through the nested Builder, whose
 * private constructor forces use of poiImageMatch().
 */
package io.calvaza.app.mvp.bean;

/**
 * A PoI/image match.
 */
public final class PoiImageMatch {

    /**
     * ID of the POI
     */
    private final String poiId;

    /**
     * Score of the match
     */
    private final double score;

    public String getPoiId() {
        return poiId;
    }

    public double getScore() {
        return score;
    }

    /**
     * Sets the same values the builder defaults to: an empty id and a zero score.
     */
    private PoiImageMatch() {
        this.poiId = "";
        this.score = 0;
    }

    private PoiImageMatch(Builder builder) {
        this.poiId = builder.poiId;
        this.score = builder.score;
    }

    public static class Builder {
        /**
         * Id defaults to an empty string and score to 0.0, so build() with no setters yields an
         * empty match.
         */
        private String poiId = "";
        private double score;

        private Builder() {

        }

        public static Builder poiImageMatch() {
            return new Builder();
        }

        public PoiImageMatch build() {
            return new PoiImageMatch(this);
        }

        public Builder withPoiId(String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withScore(double score) {
            this.score = score;
            return this;
        }
    }

}
