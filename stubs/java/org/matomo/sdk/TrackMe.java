// Stand-in for the Matomo Android SDK's org.matomo.sdk.TrackMe, which no registry here serves.
package org.matomo.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** One tracking request: its query parameters. */
public class TrackMe {
    private final Map<String, String> queryParams = new LinkedHashMap<>();

    public TrackMe() {
    }

    public TrackMe(TrackMe base) {
        queryParams.putAll(base.queryParams);
    }

    public synchronized TrackMe set(QueryParams key, String value) {
        if (value == null) {
            queryParams.remove(key.toString());
        } else {
            queryParams.put(key.toString(), value);
        }
        return this;
    }

    public synchronized String get(QueryParams key) {
        return queryParams.get(key.toString());
    }

    public synchronized Map<String, String> toMap() {
        return new LinkedHashMap<>(queryParams);
    }
}
