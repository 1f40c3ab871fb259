/*
 * Immutable local collection made through its Builder, whose build checks nothing, so any field
 * may be null. Building starts from Builder.collection(), then chains with-methods that each
 * return the same builder. One builder can build several Collections.
 */
package io.calvaza.android.continuum.models;

/**
 * Local collection model, built from a row of continuum_collections
 */
public class Collection {

    private final String id;
    private final String name;
    private final String description;
    private final String tag;
    /**
     * Boxed, so it stays null when no date was set; unboxing it to long would throw then.
     */
    private final Long creationDate;

    /**
     * Copies the builder's values at this moment. Later with-calls on the same builder do not
     * change this object.
     */
    public Collection(final Builder builder) {
        id = builder.id;
        name = builder.name;
        description = builder.description;
        tag = builder.tag;
        creationDate = builder.creationDate;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {

        private String id;
        private String name;
        private String description;
        private String tag;
        private Long creationDate;

        public static Builder collection() {
            return new Builder();
        }

        public Collection build() {
            return new Collection(this);
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withId(final String id) {
            this.id = id;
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
