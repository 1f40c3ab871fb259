/*
 * A value key made of an organization id and a date string, both required to be non-null, with
 * equality and hashing over both fields.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfigurationKey {
    public final String organizationId;
    public final String date;

    public RemoteConfigurationKey(
            String organizationId,
            String date) {
        Intrinsics.checkNotNullParameter(organizationId, "organizationId");
        Intrinsics.checkNotNullParameter(date, "date");
        this.organizationId = organizationId;
        this.date = date;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteConfigurationKey)) {
            return false;
        }

        RemoteConfigurationKey lhs = this;
        RemoteConfigurationKey rhs = (RemoteConfigurationKey) obj;
        if (!Intrinsics.areEqual(lhs.organizationId, rhs.organizationId)) {
            return false;
        }
        return Intrinsics.areEqual(lhs.date, rhs.date);
    }

    @Override public int hashCode() {
        // Both fields are non-null by construction, so hashing never meets null. Two keys built
        // from the same organization and date strings are equal and get the same hash.
        int result = organizationId.hashCode();
        result = 31 * result + date.hashCode();
        return result;
    }

    @Override public String toString() {
        return "RemoteConfiguration(organizationId=" + this.organizationId + ", date=" + this.date + ")";
    }
}
