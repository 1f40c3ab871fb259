package app.client;

import com.google.android.gms.common.Feature;

/**
 * Exception thrown when an operation requires a feature that is missing.
 */
public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        // String.valueOf turns a null feature into "null", so building the message never throws.
        return "Missing ".concat(String.valueOf(this.feature));
    }
}
