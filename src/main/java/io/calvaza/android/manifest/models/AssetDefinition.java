/*
 * Holds one asset's description: its id, target type and targets, main, default and transformed
 * remote files, locale and usage. Instances are made from the nested Builder, which starts with an
 * empty id, TargetType.UNKNOWN and empty lists, and the constructor copies its fields one by one.
 */
package io.calvaza.android.manifest.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetDefinition {

    private final String assetId;
    private final TargetType targetType;

    private final List<Target> targetIds;
    private final RemoteFile mainFile;
    private final RemoteFile defaultFile;
    private final String locale;
    private List<RemoteFile> transformedFiles;
    private final String usage;

    /**
     * Lists are stored by reference, not copied, so later changes to the builder's list show up in
     * every AssetDefinition built from it.
     */
    public AssetDefinition(final Builder builder) {
        assetId = builder.assetId;
        targetType = builder.targetType;
        targetIds = builder.targetIds;
        mainFile = builder.mainFile;
        defaultFile = builder.defaultFile;
        locale = builder.locale;
        transformedFiles = builder.transformedFiles;
        usage = builder.usage;
    }

    public String getAssetId() {
        return assetId;
    }

    public RemoteFile getDefaultFile() {
        return defaultFile;
    }

    public String getLocale() {
        return locale;
    }

    public RemoteFile getMainFile() {
        return mainFile;
    }

    public List<Target> getTargetIds() {
        return targetIds;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    /**
     * The default is Collections.emptyList(), which is immutable, so adding to the result throws
     * UnsupportedOperationException unless a list was supplied.
     */
    public List<RemoteFile> getTransformedFiles() {
        return transformedFiles;
    }

    public String getUsage() {
        return usage;
    }

    public static class Builder {

        private String assetId = "";
        private TargetType targetType = TargetType.UNKNOWN;
        /**
         * A fresh ArrayList per builder; reusing one builder for several build() calls makes those
         * results share it.
         */
        private List<Target> targetIds = new ArrayList<>();
        /**
         * mainFile, defaultFile, locale and usage have no default and stay null unless set.
         */
        private RemoteFile mainFile;
        private RemoteFile defaultFile;
        private String locale;
        private List<RemoteFile> transformedFiles = Collections.emptyList();
        private String usage;

        public static Builder assetDefinition() {
            return new Builder();
        }

        /**
         * Each call makes a new AssetDefinition from the builder's current values, so a builder
         * can be changed and built again.
         */
        public AssetDefinition build() {
            return new AssetDefinition(this);
        }

        public Builder withAssetId(final String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder withDefaultFile(final RemoteFile value) {
            defaultFile = value;
            return this;
        }

        public Builder withLocale(final String value) {
            this.locale = value;
            return this;
        }

        public Builder withMainFile(final RemoteFile value) {
            mainFile = value;
            return this;
        }

        public Builder withTargetIds(final List<Target> targetIds) {
            this.targetIds = targetIds;
            return this;
        }

        public Builder withTargetType(final TargetType targetType) {
            this.targetType = targetType;
            return this;
        }

        public Builder withTransformedFiles(final List<RemoteFile> transformedFiles) {
            this.transformedFiles = transformedFiles;
            return this;
        }

        public Builder withUsage(final String usage) {
            this.usage = usage;
            return this;
        }

    }
}
