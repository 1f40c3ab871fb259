/*
 * Gson-mapped contribution from the server, reading "idContribution", "mediaUrl", "mimeType" and
 * "creationDate", with a Builder for constructing instances in code. Only getId and getRemoteUrl
 * turn null into "". getMimeType and getCreationDate return the stored value, which may be null.
 */
package io.calvaza.android.continuum.models.server.output;

import com.google.gson.annotations.SerializedName;

public class CalvazaContribution {

    @SerializedName("idContribution")
    private String id;

    @SerializedName("mediaUrl")
    private String remoteUrl;

    @SerializedName("mimeType")
    private String mimeType;

    @SerializedName("creationDate")
    private Long creationDate;

    public CalvazaContribution(Builder builder) {
        id = builder.id;
        remoteUrl = builder.remoteUrl;
        mimeType = builder.mimeType;
        creationDate = builder.creationDate;
    }

    /**
     * Maps null to "" and returns any other value, including "", unchanged.
     */
    private String nullSafeString(final String value) {
        return value == null ? "" : value;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public String getId() {
        return nullSafeString(id);
    }

    /**
     * Not passed through nullSafeString, so a response without "mimeType" yields null here, while
     * a missing "mediaUrl" yields "" from getRemoteUrl.
     */
    public String getMimeType() {
        return mimeType;
    }

    public String getRemoteUrl() {
        return nullSafeString(remoteUrl);
    }

    public static class Builder {
        private String id;
        private String remoteUrl;
        private String mimeType;
        private Long creationDate;

        public static Builder calvazaContribution() {
            return new Builder();
        }

        public CalvazaContribution build() {
            return new CalvazaContribution(this);
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withMimeType(final String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder withRemoteUrl(final String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }
    }

}
