package app.client;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends Exception {
    public final Status status;

    public ApiStatusException(Status status) {
        // A null c gives an empty text after the colon rather than "null".
        super(status.b + ": " + (status.c == null ? "" : status.c));
        this.status = status;
    }
}
