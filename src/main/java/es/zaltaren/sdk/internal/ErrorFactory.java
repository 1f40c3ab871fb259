/*
 * Builds SdkError values that all share the COMMUNICATION domain through createBaseError. Each
 * factory fills in a code and a message: 4012 for unreadable JSON, 3001 for a lost connection, 1
 * for a generic exception, 0 for I/O failures and 401 for bad credentials, while httpError passes
 * the caller's code through. Details go into the extras under DETAILED_MESSAGE, METHOD and URL.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

/**
 * Creates common communication errors.
 */
public class ErrorFactory {

    public static SdkError.Builder createBaseError() {
        SdkError.Builder b = new SdkError.Builder();
        b.domain = es.zaltaren.sdk.error.Error.Domain.COMMUNICATION;
        return b;
    }

    public static SdkError unreadableJsonError(Exception e) {
        SdkError.Builder b = createBaseError();
        // Keeps the fixed message for display and puts the exception's own text under
        // DETAILED_MESSAGE.
        b.code = 4012;
        b.message = "Server returned an unreadable JSON.";
        b.extras.putString("DETAILED_MESSAGE", e.getMessage());
        return new SdkError(b);
    }

    public static SdkError httpError(int code, String url, String method, String msg) {
        SdkError.Builder b = createBaseError();
        b.code = code;
        b.message = msg;
        b.extras.putString("METHOD", method);
        b.extras.putString("URL", url);
        return new SdkError(b);
    }

    public static SdkError connectionError() {
        SdkError.Builder b = createBaseError();
        b.code = 3001;
        b.message = "Connection error. Check the Internet connection";
        return new SdkError(b);
    }

    public static SdkError genericError(Exception e) {
        SdkError.Builder b = createBaseError();
        b.code = 1;
        // The message is the exception's own, so it is null when the exception carries none.
        b.message = e.getMessage();
        return new SdkError(b);
    }

    public static SdkError ioError(IOException e) {
        SdkError.Builder b = createBaseError();
        b.code = 0;
        b.message = e.getMessage();
        return new SdkError(b);
    }

    public static SdkError invalidCredentialsError(String message) {
        SdkError.Builder b = createBaseError();
        b.code = 401;
        b.message = "User credentials are invalid";
        // A null message is stored as an empty string, so the extra is always present.
        b.extras.putString("DETAILED_MESSAGE", (message == null) ? "" : message);
        return new SdkError(b);
    }

}
