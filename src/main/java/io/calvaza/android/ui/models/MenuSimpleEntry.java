/*
 * Immutable pair of a link and an image URI, built through its nested Builder. Both default to the
 * empty string, so an entry built without calling the setters holds two empty strings rather than
 * nulls.
 */
package io.calvaza.android.ui.models;

public class MenuSimpleEntry {
    private final String imageUri;
    private final String link;

    public String getImageUri() {
        return imageUri;
    }

    public String getLink() {
        return link;
    }

    private MenuSimpleEntry(final Builder builder) {
        this.link = builder.link;
        this.imageUri = builder.imageUri;
    }

    public static class Builder {
        private String link;
        private String imageUri;

        public Builder() {
            this.link = "";
            this.imageUri = "";
        }

        public static Builder simpleMenuEntry() {
            return new Builder();
        }

        /**
         * Each call creates a new object from the builder's current values, so later setter calls
         * don't change objects already built.
         */
        public MenuSimpleEntry build() {
            return new MenuSimpleEntry(this);
        }

        public Builder withImageUri(final String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withLink(final String link) {
            this.link = link;
            return this;
        }
    }
}
