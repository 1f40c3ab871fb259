/*
 * Immutable record of one artwork holding a title, author, creation date, image URL and icon URL.
 * Values are gathered in the nested Builder, started with artworkItem(), and build() passes the
 * builder to the public constructor, which copies each value into a final field. Title and author
 * default to empty strings, while the creation date and both URLs stay null unless set. The
 * creation date is kept as a plain string with no parsing.
 */
package io.calvaza.app.mvp.bean.aspects;

public class ArtworkItem {

    private final String title;
    private final String author;
    private final String creationDate;
    private final String imageUrl;
    private final String iconUrl;

    /**
     * Reads the builder's private fields directly, which Java allows between a class and its
     * nested class. Passing the same builder twice yields two distinct items with identical
     * values.
     */
    public ArtworkItem(Builder builder) {
        this.title = builder.title;
        this.author = builder.author;
        this.creationDate = builder.creationDate;
        this.imageUrl = builder.imageUrl;
        this.iconUrl = builder.iconUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * No constructor is declared, so the implicit public one exists and new ArtworkItem.Builder()
     * behaves exactly like artworkItem().
     */
    public static class Builder {
        private String author = "";
        private String creationDate;
        private String iconUrl;
        private String imageUrl;
        private String title = "";

        public static Builder artworkItem() {
            return new Builder();
        }

        public ArtworkItem build() {
            return new ArtworkItem(this);
        }

        public Builder withAuthor(String author) {
            this.author = author;
            return this;
        }

        public Builder withCreationDate(String creationDate) {
            this.creationDate = creationDate;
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

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
