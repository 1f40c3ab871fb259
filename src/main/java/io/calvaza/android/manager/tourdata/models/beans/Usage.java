/*
 * Each constant carries a lower-case key, "global" or "map", which key() returns; name() instead
 * gives the upper-case constant name.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * What an asset is downloaded for: the general one, or a map, whose files and checksums are kept
 * apart.
 */
public enum Usage {
    GLOBAL("global"),
    MAP("map");

    private final String key;

    Usage(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
