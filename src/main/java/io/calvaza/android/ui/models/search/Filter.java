/*
 * Describes one search filter as a set of values fixed at construction: background color, image
 * URI, text and style, an intersect flag, a type string and a list of entries. A caller gets a
 * Builder from filter(), chains the with* setters and calls build(), which hands the builder to
 * the constructor to copy each field. The entries list is stored by reference, so the Filter and
 * whoever passed that list share one instance. Unless set, type is "", entries is an empty list,
 * intersect is false and the other fields are null.
 */
package io.calvaza.android.ui.models.search;

import io.calvaza.android.ui.models.TextStyle;

import java.util.Collections;
import java.util.List;

public class Filter {
    private final Integer backgroundColor;
    private final String imageUri;
    private final String text;
    private final TextStyle textStyle;
    private final boolean intersect;
    private final String type;
    private final List<FilterEntry> entries;

    /**
     * Reads the builder's values at call time, so later setter calls on the same builder do not
     * change a Filter already built.
     */
    public Filter(Builder builder) {
        backgroundColor = builder.backgroundColor;
        imageUri = builder.imageUri;
        text = builder.text;
        textStyle = builder.textStyle;
        intersect = builder.intersect;
        type = builder.type;
        entries = builder.entries;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public List<FilterEntry> getEntries() {
        return entries;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getText() {
        return text;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public String getType() {
        return type;
    }

    /**
     * False unless the builder was given withIntersect(true), because a boolean field starts as
     * false.
     */
    public boolean shouldIntersect() {
        return intersect;
    }

    public static class Builder {
        private Integer backgroundColor;
        private String imageUri;
        private boolean intersect;
        private String text;
        private TextStyle textStyle;
        /**
         * Defaults keep getType and getEntries non-null when the caller never sets them; an
         * explicit null passed to a setter still gets stored.
         */
        private String type = "";
        private List<FilterEntry> entries = Collections.emptyList();

        public static Builder filter() {
            return new Builder();
        }

        public Builder withBackgroundColor(Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Filter build() {
            return new Filter(this);
        }

        public Builder withEntries(List<FilterEntry> entries) {
            this.entries = entries;
            return this;
        }

        public Builder withImageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withIntersect(boolean intersect) {
            this.intersect = intersect;
            return this;
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }

        public Builder withTextStyle(TextStyle textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }
    }
}
