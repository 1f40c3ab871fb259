/*
 * Holds one ScanEntryJsonMapper, created along with the holder, in the field tracker.
 */
package es.zaltaren.sdk.internal;

public final class TrackingHolder {
    public final ScanEntryJsonMapper tracker = new ScanEntryJsonMapper();
}
