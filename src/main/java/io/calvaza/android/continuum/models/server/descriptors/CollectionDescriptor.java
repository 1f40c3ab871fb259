/*
 * Immutable description of a collection to be created (title, description, tag, creation date),
 * assembled through a fluent Builder. No field has a default, so any setter not called leaves its
 * value null. DefaultCollectionManager.create, for instance, sets only title and description,
 * leaving tag and creation date null.
 */
package io.calvaza.android.continuum.models.server.descriptors;

public class CollectionDescriptor {

    private final String title;
    private final String description;
    private final String tag;
    private final Long creationDate;

    /**
     * Copies the builder's values at construction, so reusing the builder afterwards does not
     * change this descriptor.
     */
    public CollectionDescriptor(final Builder builder) {
        title = builder.title;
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

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {

        private String title;
        private String description;
        private String tag;
        private Long creationDate;

        public static Builder collectionDescriptor() {
            return new Builder();
        }

        public CollectionDescriptor build() {
            return new CollectionDescriptor(this);
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withTag(final String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }
    }

}
