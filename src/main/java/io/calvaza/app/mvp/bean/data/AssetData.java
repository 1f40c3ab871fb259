/*
 * Immutable holder for a single long size, set through Builder.assetData().withSize(...).build();
 * an unset size is 0.
 */
package io.calvaza.app.mvp.bean.data;

public class AssetData {

    /**
     * A long allows values above the int limit of 2,147,483,647; no sign or range check is made.
     */
    private final long size;

    public AssetData(Builder builder) {
        this.size = builder.size;
    }

    public long getSize() {
        return size;
    }

    public static class Builder {
        private long size;

        public static Builder assetData() {
            return new Builder();
        }

        public AssetData build() {
            return new AssetData(this);
        }

        public Builder withSize(long size) {
            this.size = size;
            return this;
        }
    }
}
