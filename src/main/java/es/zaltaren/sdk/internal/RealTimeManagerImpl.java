/*
 * Polls a building's real-time endpoint through a shared HttpRequestContext.
 * requestRealTimeUpdates builds a GET request for the building, runs it on the context executor
 * and schedules a poll runnable on the context handler after the poll time. A non-null request in
 * the context marks polling as running. removeRealTimeUpdates drops pending handler work and
 * clears the request, after which the ListenerAdapter stops passing results on.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.communication.HttpRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.realtime.RealTimeData;
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeManager;
import es.zaltaren.sdk.realtime.RealTimeRequest;

public class RealTimeManagerImpl implements RealTimeManager {

    public HttpRequestContext state;

    public RealTimeManagerImpl(HttpRequestContext state) {
        this.state = state;
    }

    @Override
    public boolean isRunning() {
        // Running means only that the context holds a request.
        return this.state.request != null;
    }

    @Override
    public void removeRealTimeUpdates() {
        HttpRequestContext state = this.state;
        // A null token removes every pending callback and message on this handler, including the
        // scheduled next poll.
        state.handler.removeCallbacksAndMessages(null);
        // Clearing the request makes isRunning false, so responses already in flight are dropped
        // by the adapter.
        state.request = null;
    }

    @Override
    public void requestRealTimeUpdates(RealTimeRequest request, RealTimeListener listener) {
        HttpRequestContext state = this.state;
        RealTimeManagerImpl.ListenerAdapter adapter = new RealTimeManagerImpl.ListenerAdapter(this, listener);
        // Stored on the context and used as the postDelayed delay, so it is in milliseconds.
        state.pollTime = request.getPollTime();
        String identifier = request.getBuilding().getIdentifier();
        state.request = new HttpRequest.Builder().method("GET").url("api/v1/realtime/building/" + identifier)
                .callback(new RealTimeResponseHandler(state, request, adapter)).build();
        // The request is handed to the executor while holding the context's monitor.
        synchronized (state) {
            state.executor.execute(state.request);
        }
        // Schedules the next poll
        state.handler.postDelayed(new RealTimePollRunnable(state), state.pollTime);
    }

    /**
     * Passes the updates on to the caller's listener while this request is still the polled one.
     */
    public static class ListenerAdapter implements RealTimeListener {
        public final RealTimeManagerImpl manager;
        public final RealTimeListener listener;

        public ListenerAdapter(RealTimeManagerImpl manager, RealTimeListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onUserLocations(RealTimeData data) {
            // Each callback checks isRunning at delivery time, so nothing reaches the listener
            // once removeRealTimeUpdates has cleared the request.
            if (manager.isRunning()) {
                listener.onUserLocations(data);
            }
        }

        @Override
        public void onError(Error error) {
            if (manager.isRunning()) {
                listener.onError(error);
            }
        }
    }
}
