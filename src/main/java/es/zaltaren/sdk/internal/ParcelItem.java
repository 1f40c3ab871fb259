/*
 * Immutable wrapper around one float signal strength of a reading.
 */
package es.zaltaren.sdk.internal;

/**
 * One signal of a timed reading (a satellite's signal to noise ratio); 0 is no signal.
 */
public class ParcelItem {
    public final float strength;

    public ParcelItem(float strength) {
        this.strength = strength;
    }
}
