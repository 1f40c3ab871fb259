/*
 * Stores RealtimePosition records and queries them per user and session id: either the recent ones
 * or those older than a timestamp.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

/**
 * Store of the realtime points of each user's sessions.
 */
public interface AccountInfo {

    void insert(RealtimePosition... realtimeScanEntries);

    void delete(List<RealtimePosition> list);

    List<RealtimePosition> getRecentPoints(String username, long sessionId);

    List<RealtimePosition> getPointsBefore(String userEmail, long sessionId, long timestamp);

    List<Long> getSessionIds();
}
