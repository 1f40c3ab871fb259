/*
 * Body for creating a collection, serialized by Gson under the SerializedName keys. Unlike the
 * local Collection it has no id and no getters. Its private constructor leaves the Builder as the
 * only way to make one. Builder.newCalvazaCollection() starts a chain of with-methods, each
 * returning the same builder, and build copies their current values.
 */
package io.calvaza.android.continuum.models.server.input;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that creates a collection on the server
 */
public class NewCalvazaCollection {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("tag")
    private String tag;

    /**
     * With Gson's default settings, null fields such as an unset creationDate are left out of the
     * JSON.
     */
    @SerializedName("creationDate")
    private Long creationDate;

    private NewCalvazaCollection(final Builder builder) {
        name = builder.name;
        description = builder.description;
        tag = builder.tag;
        creationDate = builder.creationDate;
    }

    public static class Builder {

        private String name;
        private String description;
        private String tag;
        private Long creationDate;

        public static Builder newCalvazaCollection() {
            return new Builder();
        }

        public NewCalvazaCollection build() {
            return new NewCalvazaCollection(this);
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withName(final String name) {
            this.name = name;
            return this;
        }

        public Builder withTag(final String tag) {
            this.tag = tag;
            return this;
        }
    }
}
