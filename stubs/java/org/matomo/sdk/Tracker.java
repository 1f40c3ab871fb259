// Stand-in for the Matomo Android SDK's org.matomo.sdk.Tracker, which no registry here serves. It keeps
// the tracked requests in a queue; no analytics server is contacted, so dispatch only empties the queue.
package org.matomo.sdk;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private final Matomo matomo;
    private final TrackerBuilder config;
    private final List<TrackMe> queue = new ArrayList<>();
    private final List<TrackMe> dispatched = new ArrayList<>();

    Tracker(Matomo matomo, TrackerBuilder config) {
        this.matomo = matomo;
        this.config = config;
    }

    public String getApiUrl() {
        return config.getApiUrl();
    }

    public SharedPreferences getPreferences() {
        return matomo.getPreferences();
    }

    public synchronized Tracker track(TrackMe trackMe) {
        // Queues an unchanged copy; the SDK's track also adds tracker-wide parameters such as
        // visitor and session ones.
        queue.add(new TrackMe(trackMe));
        return this;
    }

    /** Sends the queued requests; with no server they are moved to the dispatched list. */
    public synchronized void dispatch() {
        dispatched.addAll(queue);
        queue.clear();
    }

    public synchronized List<TrackMe> getDispatched() {
        return new ArrayList<>(dispatched);
    }

    public synchronized List<TrackMe> getQueued() {
        return new ArrayList<>(queue);
    }
}
