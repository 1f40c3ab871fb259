/*
 * Holds the map library's settings in static fields, filled from a Configuration builder and then
 * read through static getters by the map views. Configuration starts with defaults: OSM maps off,
 * Mapnik tiles, a GPS location provider and the shared Picasso instance. Each with-method changes
 * one setting and returns the builder for chaining. initialize copies the builder into the static
 * fields and configures osmdroid's global Configuration, but only when OSM maps were switched on.
 * Until that happens, every getter returns the Java default for its field: null, false or 0.
 */
package io.calvaza.android.map;

import android.content.Context;

import com.squareup.picasso.Picasso;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;

import java.io.File;

import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;

public class CalvazaMap {

    private static IMyLocationProvider osmLocationProvider;
    private static Picasso picasso;
    private static boolean shouldAnimateAccuracy;
    private static int markerFadeInDuration;
    private static String graphHopperApiKey;
    private static int roadColor;
    private static float roadWidth;
    private static File cacheDir;

    /**
     * Returns the provider stored by initialize. Before that call it is null, not the builder's
     * null-returning default.
     */
    public static Provider<String> userIconUriProvider() {
        return userIconUriProvider;
    }

    private static Provider<String> userIconUriProvider;
    private static Provider<Integer> accuracyColorProvider;
    private static boolean shouldDisplayUserLocation;
    private static OnlineTileSourceBase onlineTileSource;
    private static boolean shouldDisplayAccuracy;
    private static boolean isTrackingEnabled;

    /**
     * Builder passed to initialize. Fields no with-method touches keep the constructor's defaults.
     * The int and float settings stay 0, and the app name, API key and cache directory stay null,
     * unless they are set.
     */
    public static class Configuration {

        private boolean withOsmMaps;
        private boolean hasOsmUserLocation;
        private boolean hasAccuracyDisplay;
        private boolean hasAccuracyDisplayAnimation;
        private boolean isTrackingEnabled;
        public OnlineTileSourceBase onlineTileSource;

        private Provider<String> userIconUriProvider;
        private Provider<Integer> accuracyColorProvider;
        private IMyLocationProvider osmLocationProvider;
        private Picasso picasso;
        private int markerFadeInDuration;
        private String appName;
        private String graphopperApiKey;
        private int roadColor;
        private float roadWidth;
        private File cacheDir;

        /**
         * The Context is used only for the GPS location provider, which receives the application
         * context rather than the given one.
         */
        public Configuration(Context context) {
            this.withOsmMaps = false;
            this.hasOsmUserLocation = false;
            this.hasAccuracyDisplay = false;
            this.hasAccuracyDisplayAnimation = false;
            this.isTrackingEnabled = false;
            this.userIconUriProvider = new Provider<String>() {
                @Override
                public String get() {
                    return null;
                }
            };

            // The default accuracy color is 0, which as an Android color int is fully transparent;
            // accuracy display itself starts off.
            this.accuracyColorProvider = new Provider<Integer>() {
                @Override public Integer get() {
                    return 0;
                }
            };

            this.onlineTileSource = TileSourceFactory.MAPNIK;
            this.osmLocationProvider = new GpsMyLocationProvider(context.getApplicationContext());
            this.picasso = Picasso.get();
        }

        /**
         * Wraps a fixed color in a provider that always returns it; like the provider overload,
         * this also switches the accuracy display on.
         */
        public Configuration withAccuracyColorProvider(int color) {
            return withAccuracyColorProvider(new Provider<Integer>() {
                @Override
                public Integer get() {
                    return color;
                }
            });
        }

        /**
         * Setting a color provider turns the accuracy display on. A later
         * withAccuracyDisplay(false) turns it back off, so the order of these two calls matters.
         */
        public Configuration withAccuracyColorProvider(Provider<Integer> accuracyColorProvider) {
            this.accuracyColorProvider = accuracyColorProvider;

            // Display the accuracy.
            return withAccuracyDisplay(true);
        }

        public Configuration withAccuracyDisplay(boolean hasAccuracyDisplay) {
            this.hasAccuracyDisplay = hasAccuracyDisplay;
            return this;
        }

        public Configuration withAccuracyDisplayAnimation(boolean hasAccuracyDisplayAnimation) {
            this.hasAccuracyDisplayAnimation = hasAccuracyDisplayAnimation;
            return this;
        }

        /**
         * initialize passes this to osmdroid as its user agent value, and only when
         * StringUtils.isNotEmpty accepts it.
         */
        public Configuration withAppName(String appName) {
            this.appName = appName;

            return this;
        }

        public Configuration withCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /**
         * initialize copies this into the static GraphHopper key; MapWrapperView creates a
         * GraphHopper road manager only when that key is non-null.
         */
        public Configuration withGraphopperApiKey(String graphopperApiKey) {
            this.graphopperApiKey = graphopperApiKey;
            return this;
        }

        public Configuration withIsTrackingEnabled(boolean isTrackingEnabled) {
            this.isTrackingEnabled = isTrackingEnabled;
            return this;
        }

        public Configuration withMarkerFadeInDuration(int markerFadeInDuration) {
            this.markerFadeInDuration = markerFadeInDuration;
            return this;
        }

        public Configuration withOnlineTileSource(OnlineTileSourceBase onlineTileSource) {
            this.onlineTileSource = onlineTileSource;
            return this;
        }

        public Configuration withOsmLocationProvider(IMyLocationProvider osmLocationProvider) {
            this.osmLocationProvider = osmLocationProvider;
            return this;
        }

        /**
         * Master switch, false by default: initialize ignores every other setting unless this is
         * true.
         */
        public Configuration withOsmMaps(boolean withOsmMaps) {
            this.withOsmMaps = withOsmMaps;
            return this;
        }

        public Configuration withOsmUserLocation(boolean hasOsmUserLocation) {
            this.hasOsmUserLocation = hasOsmUserLocation;
            return this;
        }

        public Configuration withPicasso(Picasso picasso) {
            this.picasso = picasso;
            return this;
        }

        public Configuration withRoadColor(int roadColor) {
            this.roadColor = roadColor;
            return this;
        }

        public Configuration withRoadWidth(float roadWidth) {
            this.roadWidth = roadWidth;
            return this;
        }

        /**
         * The string is captured once, and the resulting provider returns that same value on every
         * get().
         */
        public Configuration withUserIconUri(String userIconUri) {
            return withUserIconUri(new Provider<String>() {
                @Override
                public String get() {
                    return userIconUri;
                }
            });
        }

        public Configuration withUserIconUri(Provider<String> userIconUriProvider) {
            this.userIconUriProvider = userIconUriProvider;
            return this;
        }
    }

    public static Provider<Integer> accuracyColorProvider() {
        return accuracyColorProvider;
    }

    public static String getGraphHopperApiKey() {
        return graphHopperApiKey;
    }

    public static int getRoadColor() {
        return roadColor;
    }

    public static float getRoadWidth() {
        return roadWidth;
    }

    /**
     * A configuration with OSM maps off leaves all static fields and osmdroid's configuration as
     * they were, whether defaults or values from an earlier call.
     */
    public static void initialize(Configuration configuration) {
        if (configuration.withOsmMaps) {
            osmLocationProvider = configuration.osmLocationProvider;
            picasso = configuration.picasso;
            userIconUriProvider = configuration.userIconUriProvider;
            accuracyColorProvider = configuration.accuracyColorProvider;
            CalvazaMap.shouldDisplayUserLocation = configuration.hasOsmUserLocation;
            shouldDisplayAccuracy = configuration.hasAccuracyDisplay;
            shouldAnimateAccuracy = configuration.hasAccuracyDisplayAnimation;
            onlineTileSource = configuration.onlineTileSource;
            markerFadeInDuration = configuration.markerFadeInDuration;
            isTrackingEnabled = configuration.isTrackingEnabled;
            graphHopperApiKey = configuration.graphopperApiKey;
            roadColor = configuration.roadColor;
            roadWidth = configuration.roadWidth;
            cacheDir = configuration.cacheDir;

            IConfigurationProvider config = org.osmdroid.config.Configuration.getInstance();
            // The paths are set only when a cache directory is given; otherwise osmdroid keeps
            // its own default paths.
            if (cacheDir != null) {
                // Example: with cacheDir c, the base path becomes c/osmdroid and the tile cache
                // c/osmdroid/tile. The tile path is built from the base path just set, so these
                // two lines must stay in this order.
                config.setOsmdroidBasePath(new File(cacheDir, "osmdroid"));
                config.setOsmdroidTileCache(new File(config.getOsmdroidBasePath().getAbsolutePath(), "tile"));
            }

            if (StringUtils.isNotEmpty(configuration.appName)) {
                org.osmdroid.config.Configuration.getInstance().setUserAgentValue(configuration.appName);
            }
        }
    }

    /**
     * MapWrapperView reads this while building its controls. initialize must therefore run before
     * such views are created, or the track buttons will not be chosen.
     */
    public static boolean isTrackingEnabled() {
        return isTrackingEnabled;
    }

    public static int markerFadeInDuration() {
        return markerFadeInDuration;
    }

    public static OnlineTileSourceBase onlineTileSource() {
        return onlineTileSource;
    }

    public static IMyLocationProvider osmLocationProvider() {
        return osmLocationProvider;
    }

    public static Picasso picasso() {
        return picasso;
    }

    public static boolean shouldAnimateAccuracy() {
        return shouldAnimateAccuracy;
    }

    public static boolean shouldDisplayAccuracy() {
        return shouldDisplayAccuracy;
    }

    public static boolean shouldDisplayUserLocation() {
        return shouldDisplayUserLocation;
    }
}
