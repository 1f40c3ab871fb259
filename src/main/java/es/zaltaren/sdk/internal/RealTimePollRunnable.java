/*
 * Repeats an HTTP request every pollTime ms on the context's handler.
 */
package es.zaltaren.sdk.internal;

/**
 * Sends the polled request again and schedules the next poll, until the request is removed.
 */
public class RealTimePollRunnable implements Runnable {
    public final HttpRequestContext state;

    public RealTimePollRunnable(HttpRequestContext state) {
        this.state = state;
    }

    @Override
    public void run() {
        synchronized (state) {
            // A cleared request ends the loop: returning here skips the reschedule below.
            if (state.request == null) {
                return;
            }
            state.executor.execute(state.request);
        }
        // Scheduled outside the lock, after the request is handed to the executor, so the next
        // poll counts from this run.
        state.handler.postDelayed(this, state.pollTime);
    }
}
