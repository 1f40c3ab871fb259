package es.zaltaren.sdk.internal;

/**
 * Sends the polled request again and schedules the next poll, until the request is removed.
 */
public class RealTimePollRunnable implements Runnable {
    public final RealtimeDataSource state;

    public RealTimePollRunnable(RealtimeDataSource state) {
        this.state = state;
    }

    @Override
    public void run() {
        synchronized (state) {
            if (state.currentRequest == null) {
                return;
            }
            state.executor.execute(state.apiClient, state.currentRequest);
        }
        state.handler.postDelayed(this, state.pollTime);
    }
}
