package io.calvaza.android.continuum.models.server.descriptors;

public class ContributionDescriptor {

    private final String localPath;
    private final String remoteUrl;
    private final Long creationDate;
    private final String note;
    private final String mimeType;

    /**
     * Fields are read from the builder in one pass, so later builder changes don't reach this
     * object.
     */
    public ContributionDescriptor(final Builder builder) {
        localPath = builder.localPath;
        remoteUrl = builder.remoteUrl;
        creationDate = builder.creationDate;
        note = builder.note;
        mimeType = builder.mimeType;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getNote() {
        return note;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public static class Builder {

        private String localPath;
        private String remoteUrl;
        private String mimeType = "*/*";
        private Long creationDate;
        private String note;

        public static Builder contributionDescriptor() {
            return new Builder();
        }

        public ContributionDescriptor build() {
            return new ContributionDescriptor(this);
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withLocalPath(final String localPath) {
            this.localPath = localPath;
            return this;
        }

        public Builder withMimeType(final String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder withNote(final String note) {
            this.note = note;
            return this;
        }

        public Builder withRemoteUrl(final String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }
    }

}
