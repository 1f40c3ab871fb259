package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.communication.HttpRequest;
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeManager;
import es.zaltaren.sdk.realtime.RealTimeRequest;

/**
 * Polls the real-time endpoint of one building. It counts as running while a request is set.
 */
public class RealTimeManagerImpl implements RealTimeManager {

    public RealTimeState state;

    public RealTimeManagerImpl(RealTimeState state) {
        this.state = state;
    }

    @Override
    public boolean isRunning() {
        return this.state.currentRequest != null;
    }

    @Override
    public void removeRealTimeUpdates() {
        RealTimeState state = this.state;
        // Dropping every pending handler callback cancels the scheduled poll. Clearing the request
        // makes isRunning false.
        state.handler.removeCallbacksAndMessages(null);
        state.currentRequest = null;
    }

    @Override
    public void requestRealTimeUpdates(RealTimeRequest request, RealTimeListener listener) {
        RealTimeState state = this.state;
        RealTimeManagerImpl.ListenerAdapter adapter = new RealTimeManagerImpl.ListenerAdapter(this, listener);
        // postDelayed takes milliseconds, so the poll time is used as milliseconds.
        state.pollTime = request.getPollTime();
        String identifier = request.getBuilding().getIdentifier();
        state.currentRequest = new HttpRequest.Builder().method("GET").url("api/v1/realtime/building/" + identifier)
                .callback(new RealTimeResponseCallback(state, request, adapter)).build();
        synchronized (state) {
            state.executor.execute(state.apiClient, state.currentRequest);
        }
        // Schedules the next poll
        state.handler.postDelayed(new RealTimePollRunnable(state), state.pollTime);
    }
}
