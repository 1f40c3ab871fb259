/*
 * Immutable row data for a list of points of interest: id, texts, image and icon URLs, spatial
 * value and tags, assembled through the nested Builder and read through getters.
 */
package io.calvaza.app.mvp.bean;

import java.util.Collections;
import java.util.List;

public class PoiListItem {
    private final String id;
    private final String title;
    private final String subject;
    private final String imageUrl;
    private final String iconUrl;
    private final String spatial;
    private final List<String> tags;

    /**
     * Takes the builder's values as they stand, including the tags list reference.
     */
    public PoiListItem(Builder builder) {
        id = builder.id;
        title = builder.title;
        subject = builder.subject;
        imageUrl = builder.imageUrl;
        iconUrl = builder.iconUrl;
        spatial = builder.spatial;
        tags = builder.tags;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public static class Builder {
        /**
         * Id, title and subject default to an empty string, so a row built without them returns ""
         * rather than null.
         */
        private String id = "";
        private String title = "";
        private String subject = "";
        /**
         * Image URL, icon URL and spatial have no default and stay null unless set.
         */
        private String imageUrl;
        private String iconUrl;
        private String spatial;
        /**
         * Collections.emptyList() is immutable, so tags of a row built without withTags cannot be
         * added to.
         */
        private List<String> tags = Collections.emptyList();

        public static Builder poiListItem() {
            return new Builder();
        }

        public PoiListItem build() {
            return new PoiListItem(this);
        }

        public Builder withIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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
         * Passing null overrides the empty-list default, and getTags then returns null.
         */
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
