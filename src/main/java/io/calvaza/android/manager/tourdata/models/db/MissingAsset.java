/*
 * Immutable value pairing an asset id with a size, filled once from a Builder whose fields the
 * constructor copies. Nothing is checked, so an unset id stays null and an unset size stays 0.
 */
package io.calvaza.android.manager.tourdata.models.db;

public class MissingAsset
{
    private final String assetId;
    private final long size;

    public MissingAsset(final Builder builder){
        assetId = builder.assetId;
        size = builder.size;
    }

    public String getAssetId()
    {
        return assetId;
    }

    public long getSize()
    {
        return size;
    }

    /**
     * Mutable staging object whose with* calls overwrite one field and return the same builder, so
     * missingAsset().withAssetId(a).withSize(5).build() chains.
     */
    public static class Builder
    {
        private String assetId;
        private long size;

        public static Builder missingAsset(){
            return new Builder();
        }

        public MissingAsset build()
        {
            return new MissingAsset(this);
        }

        public Builder withAssetId(String assetId)
        {
            this.assetId = assetId;
            return this;
        }

        public Builder withSize(long size)
        {
            this.size = size;
            return this;
        }
    }
}
