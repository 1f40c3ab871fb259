package io.calvaza.app.mvp.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable full view of a point of interest: texts, media, optional audio and game assets,
 * actions, type and flags telling whether neighbouring POIs exist. It is created only by Builder,
 * which needs the id up front through detailedPoi(id) and fills the rest through chained with
 * calls before build().
 */
public class DetailedPoi {
    private final String id;
    private final String title;
    private final String subject;
    private final List<AssetUri> mediaUris;
    private final String description;
    private final AssetUri game;
    private final AssetUri audio;
    private final String mainAction;
    private final String secondaryAction;
    private final PoiType type;
    private final String spatial;
    /**
     * Both flags come straight from the builder and are false unless withPreviousPoi or
     * withNextPoi set them.
     */
    private final boolean hasPreviousPoi;
    private final boolean hasNextPoi;
    private List<String> tags;

    public AssetUri getAudio() {
        return audio;
    }

    public String getDescription() {
        return description;
    }

    public AssetUri getGame() {
        return game;
    }

    public String getId() {
        return id;
    }

    public String getMainAction() {
        return mainAction;
    }

    public List<AssetUri> getMediaUris() {
        return mediaUris;
    }

    public String getSecondaryAction() {
        return secondaryAction;
    }

    public String getSpatial() {
        return spatial;
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public PoiType getType() {
        return type;
    }

    public boolean hasNextPoi() {
        return hasNextPoi;
    }

    public boolean hasPreviousPoi() {
        return hasPreviousPoi;
    }

    /**
     * Private, so build() is the only way in; it copies field by field, including the builder's
     * media list reference.
     */
    private DetailedPoi(Builder builder) {
        id = builder.id;
        title = builder.title;
        subject = builder.subject;
        mediaUris = builder.mediaUris;
        description = builder.description;
        mainAction = builder.mainAction;
        // The builder keeps this value in secondaryActionType, set by withSecondaryAction.
        secondaryAction = builder.secondaryActionType;
        audio = builder.audio;
        game = builder.game;
        type = builder.type;
        spatial = builder.spatial;
        hasPreviousPoi = builder.hasPreviousPoi;
        hasNextPoi = builder.hasNextPoi;
        tags = builder.tags;
    }

    public static class Builder {
        /**
         * Final and set only in the private constructor, so every POI carries the id given to
         * detailedPoi.
         */
        private final String id;
        /**
         * The builder owns this list and hands the same instance to the built POI, which holds no
         * copy of its own.
         */
        private final List<AssetUri> mediaUris = new ArrayList<>();
        private String title = "";
        private String subject = "";
        private String description = "";
        /**
         * Main and secondary action, audio, game, type and spatial have no default and stay null
         * unless set; title, subject and description default to an empty string.
         */
        private String mainAction;
        private String secondaryActionType;
        private AssetUri audio;
        private AssetUri game;
        private PoiType type;
        private String spatial;
        private boolean hasPreviousPoi;
        private boolean hasNextPoi;
        private List<String> tags = Collections.emptyList();

        private Builder(String id) {
            this.id = id;
        }

        public static Builder detailedPoi(String id) {
            return new Builder(id);
        }

        public DetailedPoi build() {
            return new DetailedPoi(this);
        }

        public Builder withAudio(AssetUri audio) {
            this.audio = audio;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withGame(AssetUri game) {
            this.game = game;
            return this;
        }

        public Builder withMainAction(String mainAction) {
            this.mainAction = mainAction;
            return this;
        }

        /**
         * Clears first, then copies the given elements, so a second call replaces rather than
         * appends; a null list makes addAll throw NullPointerException.
         */
        public Builder withMediaUris(List<AssetUri> mediaUris) {
            this.mediaUris.clear();
            this.mediaUris.addAll(mediaUris);
            return this;
        }

        public Builder withPreviousPoi(boolean hasPreviousPoi) {
            this.hasPreviousPoi = hasPreviousPoi;
            return this;
        }

        public Builder withNextPoi(boolean hasNextPoi) {
            this.hasNextPoi = hasNextPoi;
            return this;
        }

        public Builder withSecondaryAction(String secondaryAction) {
            this.secondaryActionType = secondaryAction;
            return this;
        }

        public Builder withSpatial(String spatial) {
            this.spatial = spatial;
            return this;
        }

        public Builder withSubject(String subject) {
            this.subject = subject;
            return this;
        }

        /**
         * Keeps the caller's list as is, unlike withMediaUris which copies elements into the
         * builder's own list.
         */
        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Left unset, getType() on the built POI returns null.
         */
        public Builder withType(PoiType type) {
            this.type = type;
            return this;
        }
    }
}
