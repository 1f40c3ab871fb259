package es.zaltaren.sdk.internal;

/**
 * Uploads the logs using the data manager's context.
 */
public class ControllerRunnable implements Runnable {
    public final DataManager owner;

    public ControllerRunnable(DataManager dataManager) {
        this.owner = dataManager;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this runnable.
        LogUploader.uploadLogs(this.owner.context);
    }
}
