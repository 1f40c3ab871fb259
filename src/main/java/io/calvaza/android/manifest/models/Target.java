/*
 * A scheme and id pair, set through the nested Builder and read only through getters.
 */
package io.calvaza.android.manifest.models;

public class Target {

    private final String scheme;
    private final String id;

    /**
     * Both values are null unless the builder set them, and nothing is validated.
     */
    public Target(final Builder builder) {
        scheme = builder.scheme;
        id = builder.id;
    }

    public String getId() {
        return id;
    }

    public String getScheme() {
        return scheme;
    }

    public static class Builder {
        private String scheme;
        private String id;

        public static Builder target() {
            return new Builder();
        }

        public Target build() {
            return new Target(this);
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withScheme(final String scheme) {
            this.scheme = scheme;
            return this;
        }
    }
}
