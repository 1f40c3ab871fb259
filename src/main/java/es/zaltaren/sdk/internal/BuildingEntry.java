/*
 * An immutable pair of BuildingEntryInfo values, stored exactly as they are passed to the
 * constructor.
 */
package es.zaltaren.sdk.internal;

/**
 * A building in a query: its loaded info when there is one, else the reference it was asked by.
 */
public class BuildingEntry {
    public final BuildingEntryInfo info;
    public final BuildingEntryInfo reference;

    public BuildingEntry(BuildingEntryInfo info, BuildingEntryInfo reference) {
        this.info = info;
        this.reference = reference;
    }
}
