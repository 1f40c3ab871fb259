/*
 * An immutable description of one audio track, made through a fluent Builder that requires a track
 * id and a uri, and passed across Android Parcels. writeToParcel and the Parcel constructor write
 * and read the six fields in one fixed order: uri, trackId, title, subtitle, imageUri, then the
 * Serializable tag. CREATOR rebuilds instances through that constructor.
 */
package io.calvaza.android.player.audio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TrackData implements Parcelable {

    /**
     * Parcelable needs this to rebuild TrackData objects, and arrays of them, from a Parcel.
     */
    public static final Creator<TrackData> CREATOR = new Creator<TrackData>() {
        @Override
        public TrackData createFromParcel(Parcel source) {
            return new TrackData(source);
        }

        @Override
        public TrackData[] newArray(int size) {
            return new TrackData[size];
        }
    };
    private final String uri;
    private final String trackId;
    private final String title;
    private final String subtitle;
    private final String imageUri;
    /**
     * Any Serializable payload. It is written with writeSerializable, so everything it refers to
     * must also be serializable or parceling fails.
     */
    private final Serializable tag;

    /**
     * Copies the builder values as they are. Calling this directly skips the trackId and uri
     * checks in build().
     */
    public TrackData(Builder builder) {
        this.uri = builder.uri;
        this.trackId = builder.trackId;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.imageUri = builder.imageUri;
        this.tag = builder.tag;
    }

    public String getImageUri() {
        return this.imageUri;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Serializable getTag() {
        return this.tag;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTrackId() {
        return this.trackId;
    }

    public String getUri() {
        return this.uri;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in TrackData(Parcel).
        dest.writeString(uri);
        dest.writeString(trackId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(imageUri);
        dest.writeSerializable(tag);
    }

    public TrackData(Parcel in) {
        // Reads in the same order writeToParcel writes. A field added to one method must go at the
        // same position in the other.
        uri = in.readString();
        trackId = in.readString();
        title = in.readString();
        subtitle = in.readString();
        imageUri = in.readString();
        tag = in.readSerializable();
    }

    public static class Builder {

        private String imageUri;
        private String subtitle;
        private Serializable tag;
        private String title;
        private String trackId;
        private String uri;

        /**
         * Starts a chain such as trackData().withTrackId(id).withUri(uri).build().
         */
        public static Builder trackData() {
            return new Builder();
        }

        public TrackData build() {
            // trackId is checked first, so when both trackId and uri are missing the message names
            // trackId. Title, subtitle, imageUri and tag may stay null.
            if (this.trackId == null) {
                throw new IllegalArgumentException("missing trackId.");
            }

            if (this.uri == null) {
                throw new IllegalArgumentException("missing uri.");
            }

            return new TrackData(this);
        }

        /**
         * Each with method overwrites its field and returns this for chaining, so a repeated call
         * keeps the last value.
         */
        public Builder withImageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withTag(Serializable tag) {
            this.tag = tag;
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

        public Builder withUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
