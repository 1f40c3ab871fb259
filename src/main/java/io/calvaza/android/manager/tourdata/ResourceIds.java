/*
 * Copies two string resource ids of the app module's R into constants, under a nested class named
 * like R.string.
 */
package io.calvaza.android.manager.tourdata;

/**
 * The app's resources this module reads.
 */
public class ResourceIds {

    public static class string {
        public static final int bundledata_urlapi = io.calvaza.app.R.string.bundledata_urlapi;
        public static final int bundledata_assetprofile = io.calvaza.app.R.string.bundledata_assetprofile;
    }
}
