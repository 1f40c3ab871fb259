package es.zaltaren.sdk.internal;

import android.content.Context;

/**
 * What the calibration manager needs of the app: its context, to start the calibration service.
 */
public class CalibrationOptions {
    public final Context context;

    /**
     * Only the application context is kept, so holding these options never keeps an activity
     * alive.
     */
    public CalibrationOptions(Context context) {
        this.context = context.getApplicationContext();
    }
}
