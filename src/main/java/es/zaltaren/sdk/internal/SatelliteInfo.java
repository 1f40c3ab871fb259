/*
 * Records one satellite at one status event; each field is set once from the constructor argument
 * of the same name.
 */
package es.zaltaren.sdk.internal;

/**
 * One GPS satellite as the receiver saw it at a time: its signal to noise ratio, place in the sky
 * and whether it was used in the fix.
 */
public final class SatelliteInfo {
    public final long timestamp;
    public final float snr;
    public final float azimuth;
    public final float elevation;
    public final int prn;
    public final boolean hasAlmanac;
    public final boolean hasEphemeris;
    public final boolean usedInFix;

    /**
     * Arguments go into the fields unchanged, and nothing is checked, so an snr or elevation
     * outside its usual range is kept as given.
     */
    public SatelliteInfo(long timestamp, float snr, float azimuth, float elevation, int prn,
                         boolean hasAlmanac, boolean hasEphemeris, boolean usedInFix) {
        this.timestamp = timestamp;
        this.snr = snr;
        this.azimuth = azimuth;
        this.elevation = elevation;
        this.prn = prn;
        this.hasAlmanac = hasAlmanac;
        this.hasEphemeris = hasEphemeris;
        this.usedInFix = usedInFix;
    }
}
