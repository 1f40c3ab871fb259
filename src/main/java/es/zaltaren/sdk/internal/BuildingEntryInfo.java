/*
 * An immutable wrapper around one identifier string.
 */
package es.zaltaren.sdk.internal;

/**
 * The identifier of a building as a query names it.
 */
public class BuildingEntryInfo {
    public final String identifier;

    public BuildingEntryInfo(String identifier) {
        this.identifier = identifier;
    }
}
