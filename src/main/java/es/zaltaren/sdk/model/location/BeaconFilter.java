/*
 * Carries the one proximity UUID that a scan should keep to, set through the Builder.
 */
package es.zaltaren.sdk.model.location;

/**
 * Limits BLE scanning to beacons of one proximity UUID.
 */
public class BeaconFilter {
    public final String uuid;

    public BeaconFilter(Builder builder) {
        this.uuid = builder.uuid;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean equals(Object o) {
        // Both sides go through String.valueOf, so two filters with a null uuid compare equal
        // instead of throwing; hashCode uses the same form.
        return o instanceof BeaconFilter && String.valueOf(uuid).equals(String.valueOf(((BeaconFilter) o).uuid));
    }

    @Override
    public int hashCode() {
        return String.valueOf(uuid).hashCode();
    }

    public static class Builder {
        public String uuid;

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public BeaconFilter build() {
            return new BeaconFilter(this);
        }
    }
}
