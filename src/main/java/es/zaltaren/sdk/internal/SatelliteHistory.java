/*
 * Holds a snapshot list that starts empty and is filled by the code that uses it.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest satellite snapshots, oldest first.
 */
public final class SatelliteHistory {
    public final List<SatelliteSnapshot> snapshots = new ArrayList<>();
}
