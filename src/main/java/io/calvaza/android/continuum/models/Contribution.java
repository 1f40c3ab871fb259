/*
 * Immutable contribution record (id, URI, MIME type, note, creation date) assembled by a fluent
 * Builder whose build passes itself to the constructor, which copies each field once. id, uri and
 * mimeType default to empty strings, whereas note and creationDate default to null, so callers
 * that skip those setters must handle null for the latter two.
 */
package io.calvaza.android.continuum.models;

public class Contribution {

    private final String id;
    private final String uri;
    private final String mimeType;
    private final String note;
    private final Long creationDate;

    /**
     * Reads the builder's fields directly, so later changes to the same builder do not affect an
     * already built Contribution.
     */
    public Contribution(final Builder builder) {
        id = builder.id;
        uri = builder.uri;
        mimeType = builder.mimeType;
        note = builder.note;
        creationDate = builder.creationDate;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public String getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getNote() {
        return note;
    }

    public String getUri() {
        return uri;
    }

    public static class Builder {

        /**
         * These empty-string defaults apply only when the matching setter is never called; passing
         * null to a setter stores null.
         */
        private String id = "";
        private String uri = "";
        private String mimeType = "";
        private String note;
        private Long creationDate;

        public static Builder contribution() {
            return new Builder();
        }

        public Contribution build() {
            return new Contribution(this);
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withUri(final String uri) {
            this.uri = uri;
            return this;
        }

        public Builder withMimeType(final String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder withNote(final String note) {
            this.note = note;
            return this;
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }
    }

}
