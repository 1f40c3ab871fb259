/*
 * Wraps one File, fixed at construction, to be handed on for upload.
 */
package es.zaltaren.sdk.internal;

import java.io.File;

/**
 * A log or scan file waiting to be uploaded.
 */
public class ScanFile {
    public final File file;

    public ScanFile(File file) {
        this.file = file;
    }
}
