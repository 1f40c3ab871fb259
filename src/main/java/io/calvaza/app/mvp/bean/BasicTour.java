/*
 * An immutable tour summary built through its Builder. The setters chain, build copies the three
 * fields into a new BasicTour, and any field never set stays null.
 */
package io.calvaza.app.mvp.bean;

/**
 * A tour as the tour list shows it.
 */
public class BasicTour {

    private final String id;
    private final String title;
    private final String subject;

    private BasicTour(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.subject = builder.subject;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * The builder is mutable and can be reused. Each build takes a snapshot, so later setter calls
     * do not change tours already built.
     */
    public static class Builder {
        private String id;
        private String title;
        private String subject;

        public static Builder basicTour() {
            return new Builder();
        }

        public BasicTour build() {
            return new BasicTour(this);
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(String subject) {
            this.subject = subject;
            return this;
        }
    }
}
