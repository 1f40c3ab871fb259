package es.zaltaren.sdk.internal;

import java.util.List;

/**
 * Store of the realtime points of each user's sessions.
 */
public interface AccountInfo {

    void insert(RealtimeScanEntry... realtimeScanEntries);

    void delete(List<RealtimeScanEntry> list);

    List<RealtimeScanEntry> getRecentPoints(String username, long sessionId);

    List<RealtimeScanEntry> getPointsBefore(String userEmail, long sessionId, long timestamp);

    List<Long> getSessionIds();
}
