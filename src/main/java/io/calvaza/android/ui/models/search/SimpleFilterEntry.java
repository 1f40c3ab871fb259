/*
 * Describes a filter entry that can be selected, with a tag, a title, and a text style and image
 * URI for each of its default and selected states. Values go through the fluent Builder and are
 * copied once by the constructor. Styles always end up non-null, because the builder starts with
 * fresh TextStyle instances and ignores null arguments; image URIs start as null.
 */
package io.calvaza.android.ui.models.search;

import io.calvaza.android.ui.models.TextStyle;

public class SimpleFilterEntry {
    private final String tag;
    private final String title;
    private final TextStyle defaultTextStyle;
    private final TextStyle selectedTextStyle;
    private final String defaultImageUri;
    private final String selectedImageUri;

    /**
     * Copies the builder's current values; the TextStyle objects are shared with the builder, not
     * duplicated.
     */
    public SimpleFilterEntry(Builder builder) {
        tag = builder.tag;
        title = builder.title;
        defaultTextStyle = builder.defaultTextStyle;
        selectedTextStyle = builder.selectedTextStyle;
        defaultImageUri = builder.defaultImageUri;
        selectedImageUri = builder.selectedImageUri;
    }

    public String getDefaultImageUri() {
        return defaultImageUri;
    }

    public TextStyle getDefaultTextStyle() {
        return defaultTextStyle;
    }

    public String getSelectedImageUri() {
        return selectedImageUri;
    }

    public TextStyle getSelectedTextStyle() {
        return selectedTextStyle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String defaultImageUri;
        private String selectedImageUri;
        private String tag = "";
        private String title = "";
        /**
         * Each Builder builds its own two default styles through TextStyle's builder, so entries
         * from different builders do not share style instances.
         */
        private TextStyle defaultTextStyle = TextStyle.Builder.textStyle().build();
        private TextStyle selectedTextStyle = TextStyle.Builder.textStyle().build();

        public static Builder simpleFilterEntry() {
            return new Builder();
        }

        public SimpleFilterEntry build() {
            return new SimpleFilterEntry(this);
        }

        /**
         * Unlike the style setters, this accepts null and stores it, clearing any URI set earlier.
         */
        public Builder withDefaultImageUri(String defaultImageUri) {
            this.defaultImageUri = defaultImageUri;
            return this;
        }

        // A null style keeps the default one
        public Builder withDefaultTextStyle(TextStyle defaultTextStyle) {
            if (defaultTextStyle != null) {
                this.defaultTextStyle = defaultTextStyle;
            }
            return this;
        }

        public Builder withSelectedImageUri(String selectedImageUri) {
            this.selectedImageUri = selectedImageUri;
            return this;
        }

        // A null style keeps the default one
        public Builder withSelectedTextStyle(TextStyle selectedTextStyle) {
            if (selectedTextStyle != null) {
                this.selectedTextStyle = selectedTextStyle;
            }
            return this;
        }

        /**
         * Tag and title accept null as given, which replaces the "" default.
         */
        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
