/*
 * Logs the start, completion and failure of a tour-data update under the tag given to the
 * constructor. Start and completion go to the info level and failures to the error level with the
 * throwable; the Wi-Fi flag and service argument are not logged.
 */
package io.calvaza.app.services.update;


import android.util.Log;

import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.listener.NoOpUpdateServiceListener;

public class LoggingUpdateServiceListener extends NoOpUpdateServiceListener {

    private final String tag;

    public LoggingUpdateServiceListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onUpdateStarted(AbstractUpdateService updateService, boolean hasWifiForUpdate, String metadataUrl, int numberOfTourdata) {
        // The count argument is reported as the number of missing items, for example 3 gives "3
        // items are missing.".
        Log.i(tag, "update started for " + metadataUrl + ". " + numberOfTourdata + " items are missing.");
    }

    @Override
    public void onUpdateCompleted(AbstractUpdateService updateService, boolean hasWifiForUpdate, String metadataUrl) {
        Log.i(tag, "update completed for " + metadataUrl + ".");
    }

    @Override
    public void onUpdateError(AbstractUpdateService updateService, boolean hasWifiForUpdate, String metadataUrl, Throwable e) {
        // Passing the throwable makes the stack trace appear in the log, not just the message.
        Log.e(tag, "update error for " + metadataUrl + ".", e);
    }
}
