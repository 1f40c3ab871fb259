/*
 * Immutable player input holding a track id, an audio URI, a title, a subtitle and an image URI,
 * all plain strings filled through the nested Builder.
 */
package io.calvaza.app.mvp.bean;

/**
 * The data related to an audio stream that is necessary for the player to operate, along with some basic metadata that
 * might be displayed.
 */
public class PlayerData {
    private final String trackId;
    private final String audioUri;
    private final String title;
    private final String subtitle;
    private final String imageUri;

    /**
     * Copies the builder's current values; the builder gives no defaults, so any field never set
     * arrives here as null.
     */
    public PlayerData(Builder builder) {
        trackId = builder.trackId;
        audioUri = builder.audioUri;
        title = builder.title;
        subtitle = builder.subtitle;
        imageUri = builder.imageUri;
    }

    public String getAudioUri() {
        return audioUri;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackId() {
        return trackId;
    }

    /**
     * Mutable and reusable: the with methods overwrite a field and return the same builder, and
     * each build() yields a new PlayerData from the values at that moment.
     */
    public static class Builder {
        private String trackId;
        private String audioUri;
        private String title;
        private String subtitle;
        private String imageUri;

        public static Builder playerData() {
            return new Builder();
        }

        public PlayerData build() {
            return new PlayerData(this);
        }

        /**
         * The string is stored as given, with no parsing or format check.
         */
        public Builder withAudioUri(String audioUri) {
            this.audioUri = audioUri;
            return this;
        }

        public Builder withImageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withTrackId(String trackId) {
            this.trackId = trackId;
            return this;
        }
    }
}
