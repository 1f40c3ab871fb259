/*
 * Immutable model of a link, an image, text with its text style, a separator flag and an optional
 * background color. It is created only through the nested Builder, whose chained setters collect
 * values that build copies into a new object.
 */
package io.calvaza.android.ui.models;

public class MenuEntry {
    private final String imageUri;
    private final String link;
    private final String text;
    private final TextStyle textStyle;
    private final boolean hasSeparator;
    /**
     * Null means no background color was set, since the builder has no default for it.
     */
    private final Integer backgroundColor;

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public boolean hasSeparator() {
        return hasSeparator;
    }

    private MenuEntry(final Builder builder) {
        this.link = builder.link;
        this.imageUri = builder.imageUri;
        this.text = builder.text;
        this.textStyle = builder.textStyle;
        this.hasSeparator = builder.hasSeparator;
        this.backgroundColor = builder.backgroundColor;
    }

    public static class Builder {
        private String link;
        private String imageUri;
        private String text;
        private TextStyle textStyle;
        private boolean hasSeparator;
        private Integer backgroundColor;

        /**
         * Link and text default to empty strings and the text style to a default TextStyle.
         * imageUri stays null, unlike in the other entry builders, and the separator flag stays
         * false.
         */
        public Builder() {
            this.link = "";
            this.text = "";
            this.textStyle = TextStyle.Builder.textStyle().build();
        }

        public static Builder menuEntry() {
            return new Builder();
        }

        /**
         * Copies the current builder values, so the builder can be reused for further entries.
         */
        public MenuEntry build() {
            return new MenuEntry(this);
        }

        public Builder withBackgroundColor(final Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder withHasSeparator(final boolean hasSeparator) {
            this.hasSeparator = hasSeparator;
            return this;
        }

        public Builder withImageUri(final String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withLink(final String link) {
            this.link = link;
            return this;
        }

        public Builder withText(final String text) {
            this.text = text;
            return this;
        }

        /**
         * Passing null replaces the default style, so getTextStyle can then return null.
         */
        public Builder withTextStyle(final TextStyle textStyle) {
            this.textStyle = textStyle;
            return this;
        }

    }
}
