/*
 * Pairs a local file with a remote URL string. Both values are set through the nested Builder and
 * are read only through getters.
 */
package io.calvaza.android.manifest.models;

import java.io.File;

public class SettingAsset {
    private final File localFile;
    private final String remoteUrl;


    /**
     * No checks are made; either field is null when its builder setter was not called.
     */
    public SettingAsset(final Builder builder) {
        localFile = builder.localFile;
        remoteUrl = builder.remoteUrl;
    }

    public File getLocalFile() {
        return localFile;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }


    public static class Builder {

        private File localFile;
        private String remoteUrl;

        public static Builder settingAsset() {
            return new Builder();
        }

        public SettingAsset build() {
            return new SettingAsset(this);
        }

        public Builder withLocalFile(final File localFile) {
            this.localFile = localFile;
            return this;
        }

        public Builder withRemoteUrl(final String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }
    }

}
