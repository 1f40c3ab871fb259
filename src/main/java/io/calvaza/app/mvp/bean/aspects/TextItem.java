/*
 * Immutable record of a written work holding a title, author, publication date, collection, image
 * URL and icon URL. It uses the same builder flow as the other items in this package: textItem()
 * creates a Builder, each with... call overwrites one field and returns the same Builder, and
 * build() hands it to the public constructor, which copies all six values. Title and author start
 * as empty strings, and the other four start as null.
 */
package io.calvaza.app.mvp.bean.aspects;

public class TextItem {

    private final String title;
    private final String author;
    private final String publicationDate;
    private final String collection;
    private final String imageUrl;
    private final String iconUrl;

    /**
     * Copies the values present at call time, so changing the builder afterwards leaves this item
     * untouched.
     */
    public TextItem(Builder builder) {
        this.title = builder.title;
        this.author = builder.author;
        this.publicationDate = builder.publicationDate;
        this.collection = builder.collection;
        this.imageUrl = builder.imageUrl;
        this.iconUrl = builder.iconUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getCollection() {
        return collection;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        /**
         * The empty-string default keeps getAuthor non-null unless withAuthor(null) is called
         * explicitly; the same holds for title.
         */
        private String author = "";
        private String collection;
        private String iconUrl;
        private String imageUrl;
        private String publicationDate;
        private String title = "";

        public static Builder textItem() {
            return new Builder();
        }

        public TextItem build() {
            return new TextItem(this);
        }

        public Builder withAuthor(String author) {
            this.author = author;
            return this;
        }

        public Builder withCollection(String collection) {
            this.collection = collection;
            return this;
        }

        public Builder withIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Stored as a raw string with no format check, so any text, including null, is accepted.
         */
        public Builder withPublicationDate(String publicationDate) {
            this.publicationDate = publicationDate;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
