/*
 * The comparison ignores case, so "Inventory" also gives INVENTORY; null and every other value
 * give UNKNOWN, never null.
 */
package io.calvaza.android.manifest.models;

/**
 * How an asset is synchronised, from its "synchronise.defaultmode": with the inventory, or unknown.
 */
public enum TargetType {
    INVENTORY,
    UNKNOWN;

    public static TargetType targetTypeFrom(String value) {
        return "inventory".equalsIgnoreCase(value) ? INVENTORY : UNKNOWN;
    }
}
