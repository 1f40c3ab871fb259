/*
 * A null threshold falls back to DEFAULT's 25, so new IndoorOutdoorConfig(null) matches DEFAULT in
 * value. DEFAULT itself passes a non-null value, so its own construction never reads DEFAULT while
 * it is still null.
 */
package es.zaltaren.sdk.internal;

/**
 * The indoor/outdoor classifier's setting: an average signal above the threshold is outdoors.
 */
public final class IndoorOutdoorConfig {
    public static final IndoorOutdoorConfig DEFAULT = new IndoorOutdoorConfig(25f);

    public final float signalThreshold;

    public IndoorOutdoorConfig(Float signalThreshold) {
        this.signalThreshold = signalThreshold != null ? signalThreshold : DEFAULT.signalThreshold;
    }
}
