/*
 * Immutable set of text formatting options: bold, uppercase and italic flags, an optional color
 * and an alignment. StringToTextStyleConverter produces these from style strings, and every
 * instance is created through the nested Builder.
 */
package io.calvaza.android.ui.models;

public class TextStyle {
    private final boolean isBold;
    private final boolean isUppercase;
    private final boolean isItalic;
    /**
     * Null unless a color was set on the builder.
     */
    private final Integer color;
    private final Alignment alignment;

    public Alignment getAlignment() {
        return alignment;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isUppercase() {
        return isUppercase;
    }

    private TextStyle(final Builder builder) {
        this.isBold = builder.isBold;
        this.isUppercase = builder.isUppercase;
        this.isItalic = builder.isItalic;
        this.color = builder.color;
        this.alignment = builder.alignment;
    }

    public static class Builder {
        private boolean isBold;
        private boolean isUppercase;
        private boolean isItalic;
        private Integer color;
        private Alignment alignment;

        /**
         * Alignment defaults to LEFT and the three flags to false, while color stays null.
         */
        public Builder() {
            this.alignment = Alignment.LEFT;
        }

        public static Builder textStyle() {
            return new Builder();
        }

        /**
         * Copies the current values into a new instance, so the builder can be reused.
         * StringToTextStyleConverter creates a fresh builder for each string it converts.
         */
        public TextStyle build() {
            return new TextStyle(this);
        }

        /**
         * Null is accepted and replaces the LEFT default.
         */
        public Builder withAlignment(final Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public Builder withColor(final Integer color) {
            this.color = color;
            return this;
        }

        public Builder withIsBold(final boolean bold) {
            this.isBold = bold;
            return this;
        }

        public Builder withIsItalic(final boolean italic) {
            this.isItalic = italic;
            return this;
        }

        public Builder withIsUppercase(final boolean uppercase) {
            this.isUppercase = uppercase;
            return this;
        }
    }
}
