/*
 * An immutable triple of name, value and configuration id, with equality, hashing and text output
 * based on all three fields.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfigValue {
    public final String name;
    public final String value;
    public final String configurationId;

    public RemoteConfigValue(String name, String value, String configurationId) {
        this.name = name;
        this.value = value;
        this.configurationId = configurationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteConfigValue)) {
            return false;
        }
        RemoteConfigValue remoteConfigValue = (RemoteConfigValue) obj;
        // Intrinsics.areEqual accepts nulls, so two fields that are both null compare equal.
        if (!Intrinsics.areEqual(name, remoteConfigValue.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(value, remoteConfigValue.value)) {
            return false;
        }
        return Intrinsics.areEqual(configurationId, remoteConfigValue.configurationId);
    }

    @Override
    public int hashCode() {
        // Equals (name.hashCode() * 31 + value.hashCode()) * 31 + configurationId.hashCode(), so
        // objects that are equal under equals get the same hash.
        return configurationId.hashCode() + (name.hashCode() * 31 + value.hashCode()) * 31;
    }

    @Override
    public String toString() {
        return "RemoteConfigurationValue(name=" + name + ", value=" + value + ", configurationId=" + configurationId + ")";
    }
}
