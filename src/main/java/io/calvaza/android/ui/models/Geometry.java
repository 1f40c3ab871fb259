/*
 * Immutable pair of column and row spans, created only through its nested Builder. The builder
 * defaults both spans to 1 and stores any value it is given, with no range check of its own.
 */
package io.calvaza.android.ui.models;

public class Geometry {
    private final int rowspan;
    private final int colspan;

    public int getColspan() {
        return colspan;
    }

    public int getRowspan() {
        return rowspan;
    }

    private Geometry(final Builder builder) {
        this.rowspan = builder.rowspan;
        this.colspan = builder.colspan;
    }

    public static class Builder {
        private int rowspan;
        private int colspan;

        public Builder() {
            this.rowspan = 1;
            this.colspan = 1;
        }

        public static Builder geometry() {
            return new Builder();
        }

        /**
         * Each call makes a new Geometry from the current values, so a builder can be reused and
         * later setter calls leave built instances unchanged.
         */
        public Geometry build() {
            return new Geometry(this);
        }

        public Builder withColspan(final int colspan) {
            this.colspan = colspan;
            return this;
        }

        public Builder withRowspan(final int rowspan) {
            this.rowspan = rowspan;
            return this;
        }

    }
}
