/*
 * A LogUploader whose every call does nothing: locations and messages are dropped, and isActive
 * always answers false, so callers can tell that no diagnostics are kept.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.Date;

/**
 * The diagnostics sink of a session whose diagnostics aren't uploaded: it keeps nothing.
 */
public final class NoopDiagnosticsSink extends LogUploader {

    @Override
    public void reportLocation(LocationRequest locationRequest, long timestamp, String identifier, Date date) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void sendMessage(Messages.ZaltarenMessage zaltarenMessage) {
    }
}
