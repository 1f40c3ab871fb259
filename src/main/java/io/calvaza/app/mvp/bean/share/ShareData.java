/*
 * Carries what is to be shared (an optional file, a text and a subject), assembled through
 * Builder.shareData() and build().
 */
package io.calvaza.app.mvp.bean.share;

import java.io.File;

public class ShareData {
    private final File file;
    private final String text;
    private final String subject;

    /**
     * This constructor is public, so a Builder can also be passed in directly. Values are copied
     * at this moment, and later builder changes don't reach this object.
     */
    public ShareData(final Builder builder) {
        this.file = builder.file;
        this.text = builder.text;
        this.subject = builder.subject;
    }

    public File getFile() {
        return file;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    /**
     * Every field is null until its setter is called, and build() accepts any combination.
     */
    public static class Builder {
        private File file;
        private String text;
        private String subject;

        public static Builder shareData() {
            return new Builder();
        }

        public ShareData build() {
            return new ShareData(this);
        }

        public Builder withFile(final File file) {
            this.file = file;
            return this;
        }

        public Builder withSubject(final String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withText(final String text) {
            this.text = text;
            return this;
        }
    }
}
