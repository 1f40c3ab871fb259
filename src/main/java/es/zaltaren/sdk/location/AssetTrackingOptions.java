/*
 * Holds the asset tracking settings in public final fields copied from a mutable Builder. A second
 * Builder constructor starts from existing options, so a caller can change one value and rebuild.
 * Every value may be null, and the filters may be an empty collection.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Crowdsourced scans of the environment: whether they run, how often, how many scans go in one
 * upload and which beacons count. Null values mean "not set".
 */
public class AssetTrackingOptions {
    public final Boolean enabled;
    public final Long scanningInterval;
    public final Integer iterationsToUpload;
    public final Collection<BeaconFilter> beaconFilters;

    /**
     * Values are taken exactly as the builder holds them, null included. The builder's collection
     * is kept itself rather than copied.
     */
    public AssetTrackingOptions(Builder builder) {
        this.enabled = builder.enabled;
        this.scanningInterval = builder.scanningInterval;
        this.iterationsToUpload = builder.iterationsToUpload;
        this.beaconFilters = builder.beaconFilters;
    }

    public Boolean isEnabled() { return enabled; }
    public Long scanningInterval() { return scanningInterval; }
    public Integer iterationsToUpload() { return iterationsToUpload; }
    public Collection<BeaconFilter> getBeaconFilters() { return beaconFilters; }

    public static class Builder {
        public Boolean enabled;
        public Long scanningInterval;
        public Integer iterationsToUpload;
        /**
         * Starts as an empty list, so unset filters read as empty rather than null, unless
         * beaconFilters(null) is called.
         */
        public Collection<BeaconFilter> beaconFilters = new ArrayList<>();

        public Builder() {
        }

        public Builder(AssetTrackingOptions o) {
            // A null source leaves every value unset and the filters empty.
            if (o == null) return;
            enabled = o.enabled;
            scanningInterval = o.scanningInterval;
            iterationsToUpload = o.iterationsToUpload;
            // The source options and this builder now share one collection, so a change made
            // through either one shows in both.
            beaconFilters = o.beaconFilters;
        }

        public Builder setEnabled(Boolean v) { enabled = v; return this; }
        public Builder scanningInterval(Long v) { scanningInterval = v; return this; }
        /**
         * The method name differs from the field, but it sets iterationsToUpload.
         */
        public Builder scanIterationsToUpload(Integer v) { iterationsToUpload = v; return this; }
        public Builder beaconFilters(Collection<BeaconFilter> v) { beaconFilters = v; return this; }

        public AssetTrackingOptions build() {
            return new AssetTrackingOptions(this);
        }
    }
}
