/*
 * Immutable image descriptor holding a source, alternate text and title, made through
 * Builder.agendaImage(), the with... setters and build(). An unset src stays an empty string,
 * while alt and title stay null.
 */
package io.calvaza.app.mvp.bean.agenda;

public class AgendaImage {

    private final String src;
    private final String alt;
    private final String title;

    public String getAlt() {
        return alt;
    }

    public String getSrc() {
        return src;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Matches the builder defaults: empty src, null alt and title.
     */
    private AgendaImage() {
        src = "";
        alt = null;
        title = null;
    }

    private AgendaImage(Builder builder) {
        src = builder.src;
        alt = builder.alt;
        title = builder.title;
    }

    public static class Builder {
        private String alt;
        private String src = "";
        private String title;

        private Builder() {
        }

        public static Builder agendaImage() {
            return new Builder();
        }

        public AgendaImage build() {
            return new AgendaImage(this);
        }

        /**
         * Sets the value returned by getAlt; null is accepted and stored as given.
         */
        public Builder withAlternate(String alt) {
            this.alt = alt;
            return this;
        }

        public Builder withSource(String src) {
            this.src = src;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
