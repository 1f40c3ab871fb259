/*
 * Immutable full view of a tour with texts, media list, main action, optional audio and tags,
 * created through Builder after detailedTour(id) fixes the id. Unlike the POI beans, its
 * constructor turns a null title or subject into an empty string.
 */
package io.calvaza.app.mvp.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailedTour {
    private final String id;
    private final String title;
    private final String subject;
    private final List<AssetUri> mediaUris;
    private final String description;
    private final String mainAction;
    private final AssetUri audio;
    private final List<String> tags;

    /**
     * Public although build() is the usual path; only title and subject pass through nullSafe, so
     * a null description, action, audio or tags stays null.
     */
    public DetailedTour(Builder builder) {
        id = builder.id;
        // Example: withTitle(null) leaves the builder's title null, and this line stores ""
        // instead.
        title = nullSafe(builder.title);
        subject = nullSafe(builder.subject);
        mediaUris = builder.mediaUris;
        description = builder.description;
        mainAction = builder.mainAction;
        audio = builder.audio;
        tags = builder.tags;
    }

    /**
     * Returns the argument unchanged unless it is null, in which case it returns the empty string.
     */
    private String nullSafe(String str) {
        return str == null ? "" : str;
    }

    public AssetUri getAudio() {
        return audio;
    }

    public String getDescription() {
        return description;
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

    public String getSubject() {
        return subject;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private final String id;
        /**
         * Shared with the built tour as the same instance; withMediaUris refills it rather than
         * replacing it.
         */
        private final List<AssetUri> mediaUris = new ArrayList<>();
        private String title = "";
        private String subject = "";
        private String description = "";
        private String mainAction;
        private AssetUri audio;
        private List<String> tags = Collections.emptyList();

        private Builder(String id) {
            this.id = id;
        }

        public static Builder detailedTour(String id) {
            return new Builder(id);
        }

        public DetailedTour build() {
            return new DetailedTour(this);
        }

        public Builder withAudio(AssetUri audio) {
            this.audio = audio;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withMainAction(String mainAction) {
            this.mainAction = mainAction;
            return this;
        }

        /**
         * Clears then copies, so each call replaces earlier media; for example a call with two
         * URIs followed by one with a single URI leaves one element. A null list makes addAll
         * throw NullPointerException.
         */
        public Builder withMediaUris(List<AssetUri> mediaUris) {
            this.mediaUris.clear();
            this.mediaUris.addAll(mediaUris);
            return this;
        }

        public Builder withSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
