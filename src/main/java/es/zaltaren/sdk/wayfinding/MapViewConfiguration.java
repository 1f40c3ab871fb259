/*
 * Holds the options used to build the map viewer URL and configure the view. Builder.build
 * validates them before any instance exists. Builder has one field for both the viewer domain and
 * the base URL, and one for both the profile and the remote identifier. The last setter called for
 * either pair wins, and the constructor copies each shared value into both fields.
 */
package es.zaltaren.sdk.wayfinding;

import android.webkit.URLUtil;

/**
 * Configuration for the MapView
 */
public final class MapViewConfiguration {
    public String remoteIdentifier;
    public String baseUrl;
    public String viewerDomain;
    public String profile;
    public String buildingIdentifier;
    public String language;
    public boolean debugMode;
    public Boolean useViewerNavigation;

    /**
     * Fills remoteIdentifier from the profile and baseUrl from the viewer domain, because the
     * builder keeps only one value for each pair.
     */
    public MapViewConfiguration(Builder builder) {
        this.baseUrl = builder.getViewerDomain();
        this.viewerDomain = builder.getViewerDomain();
        this.profile = builder.getProfile();
        // With setRemoteIdentifier("r") the profile is "r", so both fields here become "r".
        this.remoteIdentifier = builder.getProfile();
        this.buildingIdentifier = builder.getBuildingIdentifier();
        this.useViewerNavigation = builder.getUseViewerNavigation();
        this.language = builder.getLanguage();
        this.debugMode = builder.getDebugMode();
    }

    /**
     * Override for building identifier.
     *
     * Don't change unless explicitly requested.
     */
    public final String getBuildingIdentifier() {
        return this.buildingIdentifier;
    }

    /**
     * Override for Map Viewer base URL.
     *
     * Don't change unless explicitly requested.
     */
    public final String getViewerDomain() {
        return this.viewerDomain;
    }

    /**
     * Remote identifier of the map.
     */
    public final String getRemoteIdentifier() {
        return this.remoteIdentifier;
    }

    /**
     * Override base url property. Don't change unless explicitly requested.
     */
    public final String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * Override for the viewer profile.
     *
     * Don't change unless explicitly requested.
     */
    public final String getProfile() {
        return this.profile;
    }

    /**
     * Whether to use the MapViewer's navigation or not.
     */
    public final Boolean getUseViewerNavigation() {
        return this.useViewerNavigation;
    }

    /**
     * Identifier of the language to use in the MapView.
     */
    public final String getLanguage() {
        return this.language;
    }

    /**
     * Whether to enable the debug mode or not.
     */
    public final boolean getDebugMode() {
        return this.debugMode;
    }

    public static final class Builder {
        /**
         * Defaults to an https URL, so build accepts it without debug mode as long as a profile or
         * building identifier is set.
         */
        public String viewerDomain = "https://map-viewer.example";
        public String buildingIdentifier = "";
        public String profile = "";
        /**
         * Stays null unless set. A null value makes MapView skip sending the navigation-library
         * setting.
         */
        public Boolean useViewerNavigation;
        public String language;
        public boolean debugMode;

        public final String getViewerDomain() {
            return this.viewerDomain;
        }

        public final Builder setViewerDomain(String viewerDomain) {
            this.viewerDomain = viewerDomain;
            return this;
        }

        public final String getBuildingIdentifier() {
            return this.buildingIdentifier;
        }

        public final Builder setBuildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        public final String getProfile() {
            return this.profile;
        }

        public final Builder setProfile(String profile) {
            this.profile = profile;
            return this;
        }

        public final Builder setRemoteIdentifier(String remoteIdentifier) {
            // Writes the profile field, so this and setProfile overwrite each other.
            this.profile = remoteIdentifier;
            return this;
        }

        public final Boolean getUseViewerNavigation() {
            return this.useViewerNavigation;
        }

        public final Builder setUseViewerNavigation(boolean useViewerNavigation) {
            this.useViewerNavigation = Boolean.valueOf(useViewerNavigation);
            return this;
        }

        public final String getLanguage() {
            return this.language;
        }

        public final Builder setBaseUrl(String baseUrl) {
            // Writes the same field as setViewerDomain.
            this.viewerDomain = baseUrl;
            return this;
        }

        public final Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public final boolean getDebugMode() {
            return this.debugMode;
        }

        public final Builder setDebugMode(boolean debug) {
            this.debugMode = debug;
            return this;
        }

        /**
         * Checks run in a fixed order and only the first failure is reported. For example, a valid
         * http URL with debugMode false fails with the https message even if the profile and
         * building are empty.
         */
        public final MapViewConfiguration build() {
            String errorReason = null;
            if (!URLUtil.isValidUrl(viewerDomain)) {
                errorReason = "Not a valid URL";
            } else if (!debugMode && !URLUtil.isHttpsUrl(viewerDomain)) {
                errorReason = "Using an unsecure viewerDomain (no https) is " +
                        "only allowed with debugMode=true";
            } else if (profile.length() == 0 && buildingIdentifier.length() == 0) {
                errorReason = "profile or buildingIdentifier must not be empty";
            }

            if (errorReason != null) {
                // The reason is wrapped as "Configuration error: [reason]." so callers can tell
                // the failures apart by message.
                throw new IllegalArgumentException("Configuration error: [" + errorReason + "].");
            }

            return new MapViewConfiguration(this);
        }
    }
}
