/*
 * Declares no members, and its private constructor blocks instantiation from other classes.
 */
package io.calvaza.android.manifest;

public final class ManifestResources {

    private ManifestResources() {}
}
