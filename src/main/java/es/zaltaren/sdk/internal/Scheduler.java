/*
 * Holds a LocationServiceController together with an Android Handler and the task, delay and
 * listener fields that other code sets.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;

public class Scheduler {
    public static final String TAG = "la";

    public final LocationServiceController source;
    public Handler handler;
    public Runnable task;
    public long delayMs;
    public PositioningListener callback;


    public Scheduler(LocationServiceController source) {
        this.source = source;
        // The no-argument Handler binds to the constructing thread's Looper, so this constructor
        // must run on a thread that has one.
        handler = new Handler();
    }
}
