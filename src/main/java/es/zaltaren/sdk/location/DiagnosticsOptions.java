/*
 * Wraps one optional flag in an immutable object made by a Builder. The Builder can also start
 * from existing options, so the flag can be changed and rebuilt.
 */
package es.zaltaren.sdk.location;

/**
 * Whether the SDK uploads its diagnostics data; null means "not set".
 */
public class DiagnosticsOptions {
    public final Boolean uploadDiagnosticsData;

    public DiagnosticsOptions(Builder builder) {
        this.uploadDiagnosticsData = builder.uploadDiagnosticsData;
    }

    public Boolean isUploadDiagnosticsData() {
        return uploadDiagnosticsData;
    }

    public static class Builder {
        public Boolean uploadDiagnosticsData;

        public Builder() {
        }

        public Builder(DiagnosticsOptions options) {
            // A null source leaves the flag null, which means not set.
            if (options != null) uploadDiagnosticsData = options.uploadDiagnosticsData;
        }

        public Builder uploadDiagnosticsData(Boolean v) {
            uploadDiagnosticsData = v;
            return this;
        }

        public DiagnosticsOptions build() {
            return new DiagnosticsOptions(this);
        }
    }
}
