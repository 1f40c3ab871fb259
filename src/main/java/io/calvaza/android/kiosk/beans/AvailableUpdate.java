/*
 * Immutable description of an offered update: a numeric version code, a display version name and
 * the URL of its package. Instances come from the nested fluent Builder, which starts from version
 * code 0 and empty strings. Unset fields are therefore never null unless null is passed to a
 * with-method. The constructor copies the builder's fields once, so later changes to the builder
 * do not affect objects already built.
 */
package io.calvaza.android.kiosk.beans;

public class AvailableUpdate {

    private final long versionCode;
    private final String versionName;
    private final String packageUrl;

    public static class Builder {
        private long versionCode;
        private String versionName = "";
        private String packageUrl = "";

        public Builder() {
        }

        public static Builder availableUpdate() {
            return new Builder();
        }

        public AvailableUpdate build() {
            return new AvailableUpdate(this);
        }

        public Builder withPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
            return this;
        }

        public Builder withVersionCode(long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder withVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }
    }

    public AvailableUpdate(Builder builder) {
        versionCode = builder.versionCode;
        versionName = builder.versionName;
        packageUrl = builder.packageUrl;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
