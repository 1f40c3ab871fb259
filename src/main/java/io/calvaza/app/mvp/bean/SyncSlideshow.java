/*
 * Immutable slideshow pairing one audio AssetUri with an ordered list of Slide objects; the nested
 * Builder collects slides one at a time.
 */
package io.calvaza.app.mvp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered ImageAssets that define a slideshow synced with the PoI's audio
 *
 */
public final class SyncSlideshow {

    private final AssetUri audioAssetUri;
    /**
     * Same list instance the builder filled, in the order withSlide was called.
     */
    private final List<Slide> slides;

    public AssetUri getAudioAssetUri() {
        return audioAssetUri;
    }

    public List<Slide> getSlides() {
        return slides;
    }

    private SyncSlideshow(Builder builder) {
        this.audioAssetUri = builder.audioAssetUri;
        this.slides = builder.slides;
    }

    public static class Builder {

        public static Builder syncSlideshow() {
            return new Builder();
        }

        private AssetUri audioAssetUri;
        private final List<Slide> slides;

        /**
         * Starts empty, so build() without withSlide gives a slideshow with no slides.
         */
        private Builder() {
            this.slides = new ArrayList<>();
        }

        public SyncSlideshow build() {
            return new SyncSlideshow(this);
        }

        public Builder withAudioAssetUri(AssetUri audioAssetUri) {
            this.audioAssetUri = audioAssetUri;
            return this;
        }

        /**
         * Appends with no checks, so calling it twice with the same slide lists it twice.
         */
        public Builder withSlide(Slide slide) {
            this.slides.add(slide);
            return this;
        }
    }
}
