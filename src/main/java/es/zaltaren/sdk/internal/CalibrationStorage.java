package es.zaltaren.sdk.internal;

import android.content.Context;

import java.io.File;

/**
 * The folder where calibrations are saved as ".calib" files until they are uploaded.
 */
public class CalibrationStorage {
    public final File directory;

    /**
     * Resolves calibs under the app's private files folder and creates it along with any missing
     * parents; a folder that already exists is left as it is.
     */
    public CalibrationStorage(Context context) {
        this.directory = new File(context.getFilesDir(), "calibs");
        directory.mkdirs();
    }
}
