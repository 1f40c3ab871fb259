/*
 * Parcelable, so an error can travel in a Bundle or Intent; its code, message and domain together
 * describe one failure.
 */
package es.zaltaren.sdk.error;

import android.os.Parcelable;

/**
 * An error reported by the SDK to a caller's callback.
 */
public interface Error extends Parcelable {

    /**
     * The part of the SDK that reported the error.
     */
    enum Domain {
        INTERNAL, COMMUNICATION, LOCATION, ROUTE
    }

    /** @return the error code: an HTTP status or one of the SDK's own codes. */
    int getCode();

    /** @return a readable description of the error. */
    String getMessage();

    /** @return the part of the SDK that reported the error. */
    Domain getDomain();
}
