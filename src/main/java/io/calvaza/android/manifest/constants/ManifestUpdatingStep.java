/*
 * The INIT_ constants are declared first, followed by the matching steps without the prefix;
 * ordinal() follows this declaration order.
 */
package io.calvaza.android.manifest.constants;

/**
 * The steps of the manifest updater, emitted by the updater as each one starts.
 */
public enum ManifestUpdatingStep {
    INIT_MANIFEST,
    INIT_TOURSQL,
    INIT_ASSET_DEFINITION,
    INIT_SETTINGS,
    INIT_SETTINGS_FROM_ASSET,
    INIT_INVENTORY_ASSETS,
    MANIFEST,
    TOURSQL,
    ASSET_DEFINITION,
    SETTINGS,
    SETTINGS_ASSETS
}
