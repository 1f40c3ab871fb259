/*
 * Unchecked, so callers need not declare it; it keeps only the message and has no cause.
 */
package io.calvaza.android.manifest.exceptions;

/**
 * Thrown when the manifest lacks a value that is asked for.
 */
public class IllegalCalvazaManifestException extends RuntimeException {

    public IllegalCalvazaManifestException(String message) {
        super(message);
    }
}
