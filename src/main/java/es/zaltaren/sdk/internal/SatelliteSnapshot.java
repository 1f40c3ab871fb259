/*
 * Pairs one timestamp with the satellites seen then; the list is kept as passed, so later changes
 * the caller makes to it show here too.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

/**
 * The satellites seen at one GPS status event.
 */
public final class SatelliteSnapshot {
    public final long timestamp;
    public final List<SatelliteInfo> satellites;

    public SatelliteSnapshot(long timestamp, List<SatelliteInfo> satellites) {
        this.timestamp = timestamp;
        this.satellites = satellites;
    }
}
