/*
 * Immutable person entry with a name, a dates string and an image URL, assembled with
 * Builder.personItem(), the with... setters and build(). Every field defaults to null, so an item
 * built without any setter returns null from all three getters.
 */
package io.calvaza.app.mvp.bean.aspects;

public class PersonItem {

    private final String name;
    /**
     * Held as one string exactly as supplied; nothing here parses or checks it as a date.
     */
    private final String dates;
    private final String imageUrl;

    public PersonItem(Builder builder) {
        this.name = builder.name;
        this.dates = builder.dates;
        this.imageUrl = builder.imageUrl;
    }

    public String getDates() {
        return dates;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        private String dates;
        private String imageUrl;
        private String name;

        public static Builder personItem() {
            return new Builder();
        }

        public PersonItem build() {
            return new PersonItem(this);
        }

        public Builder withDates(String dates) {
            this.dates = dates;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }
    }
}
