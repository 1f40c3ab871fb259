/*
 * Immutable billing product entry holding an identifier, a price and an owned flag. It is created
 * with Builder.sku(), the with... setters and build(). Identifier and price default to empty
 * strings and isOwned to false.
 */
package io.calvaza.app.mvp.bean.billing;

public class Sku {

    private final String identifier;
    /**
     * The price is kept as a String, and nothing here parses it as a number.
     */
    private final String price;
    private final boolean isOwned;

    public String getIdentifier() {
        return identifier;
    }

    public String getPrice() {
        return price;
    }

    public boolean isOwned() {
        return isOwned;
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private Sku(Builder builder) {
        identifier = builder.identifier;
        price = builder.price;
        isOwned = builder.isOwned;
    }

    public static class Builder {

        private String identifier = "";
        /**
         * The Java default for boolean is false, so a Sku is not owned unless withIsOwned(true) is
         * called.
         */
        private boolean isOwned;
        private String price = "";

        public static Builder sku() {
            return new Builder();
        }

        public Sku build() {
            return new Sku(this);
        }

        public Builder withIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder withIsOwned(boolean isOwned) {
            this.isOwned = isOwned;
            return this;
        }

        public Builder withPrice(String price) {
            this.price = price;
            return this;
        }
    }
}
