/*
 * Holds a building id with a match count, as produced by the DAO and as totalled per building in
 * BuildingMatcher. Equality needs both fields to match, so two entries for the same building with
 * different counts are not equal.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class BuildingMatches {
    public final String buildingId;
    public final int matches;

    public BuildingMatches(String buildingId, int matches) {
        this.buildingId = buildingId;
        this.matches = matches;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BuildingMatches)) {
            return false;
        }
        BuildingMatches buildingMatches = (BuildingMatches) obj;
        if (!Intrinsics.areEqual(this.buildingId, buildingMatches.buildingId)) {
            return false;
        }
        return this.matches == buildingMatches.matches;
    }

    @Override
    public int hashCode() {
        // Mixes both fields, matching equals: id hash times 31 plus the count.
        return Integer.hashCode(this.matches) + (this.buildingId.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "BuildingMatches(buildingId=" + this.buildingId + ", matches=" + this.matches + ")";
    }
}
