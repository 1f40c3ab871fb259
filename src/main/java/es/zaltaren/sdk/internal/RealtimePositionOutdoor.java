package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable value that pairs a closest building id with an SNR. Equality, hashing and the text
 * form are all built from both fields.
 */
public final class RealtimePositionOutdoor {

    public final String closestBuildingId;
    public final float snr;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RealtimePositionOutdoor)) {
            return false;
        }
        RealtimePositionOutdoor realtimePositionOutdoor = (RealtimePositionOutdoor)o;
        if (!Intrinsics.areEqual(this.closestBuildingId, realtimePositionOutdoor.closestBuildingId)) {
            return false;
        } else if (!Float.valueOf(this.snr).equals(realtimePositionOutdoor.snr)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return (closestBuildingId.hashCode() * 31) + Float.hashCode(snr);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("RealtimePositionOutdoor(closestBuildingId=").append(closestBuildingId).append(", snr=").append(snr).append(')').toString();
    }

    public RealtimePositionOutdoor(String closestBuildingId, float snr) {
        // A null id is rejected here, which keeps hashCode from failing on closestBuildingId.
        Intrinsics.checkNotNullParameter(closestBuildingId, "closestBuildingId");
        this.closestBuildingId = closestBuildingId;
        this.snr = snr;
    }
}
