package es.zaltaren.sdk.internal;

import android.util.Log;

/**
 * The indoor/outdoor log when debug logs are off: messages go to the system log only.
 */
public final class DefaultIndoorOutdoorLogger implements ProgressListener {

    @Override
    public void onProgress(long id, String progress) {
        Log.d("IndoorOutdoor", id + ": " + progress);
    }

    @Override
    public void onMessage(String arg) {
        Log.d("IndoorOutdoor", arg);
    }

    @Override
    public void onCompleted() {
    }
}
