/*
 * Immutable summary of a point of interest, built through the nested Builder, which supplies empty
 * defaults for most fields so that most getters return a value rather than null.
 */
package io.calvaza.app.mvp.bean;

import java.util.Collections;
import java.util.List;

public class BasicPoi {
    private final String id;
    private final String title;
    private final String subject;
    private final String spatial;
    private final List<String> tags;
    private final String language;

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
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

    /**
     * Private, so instances come only from Builder.build().
     */
    private BasicPoi(Builder builder) {
        id = builder.id;
        title = builder.title;
        subject = builder.subject;
        spatial = builder.spatial;
        tags = builder.tags;
        language = builder.language;
    }

    public static class Builder {
        /**
         * Id, title, language and subject default to an empty string; calling a with method with
         * null replaces that default with null.
         */
        private String id = "";
        private String title = "";
        private String language = "";
        private String subject = "";
        /**
         * Spatial has no default and stays null unless withSpatial is called.
         */
        private String spatial;
        /**
         * Collections.emptyList() is immutable, so a caller cannot add to the tags of a POI built
         * without withTags.
         */
        private List<String> tags = Collections.emptyList();

        public static Builder basicPoi() {
            return new Builder();
        }

        public BasicPoi build() {
            return new BasicPoi(this);
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withLanguage(String language) {
            this.language = language;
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
         * Stores the caller's list reference without copying, so later changes to that list show
         * through getTags of the built POI.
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
