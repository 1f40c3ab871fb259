/*
 * Builds the app-wide settings objects and keeps them in static fields. initialize takes a
 * Configuration, creates the JSON metadata store, wires it with the string converters into a
 * retriever, and wraps that retriever in an applier. The three accessors just return those fields,
 * so they return null until initialize has run. A later initialize replaces all three, while
 * callers keep any instances they already fetched. Configuration takes its defaults from an
 * Android Context, and its with methods can override them before initialize is called.
 */
package io.calvaza.android.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.android.AndroidJsonMetadata;
import io.calvaza.android.ui.android.AndroidLogger;
import io.calvaza.android.ui.android.AndroidCalvazaUiRetriever;
import io.calvaza.android.ui.converters.AlignmentToGravityConverter;
import io.calvaza.android.ui.converters.DefaultAssetIdToFilenameConverter;
import io.calvaza.android.ui.converters.FontNameToTypefaceConverter;
import io.calvaza.android.ui.converters.StringToColorConverter;
import io.calvaza.android.ui.converters.StringToGeometryConverter;
import io.calvaza.android.ui.converters.StringToTextStyleConverter;
import io.calvaza.android.ui.converters.UrlToLocalPathConverter;
import io.calvaza.android.utils.providers.AndroidLocaleProvider;

import java.io.File;

public class CalvazaUi {

    private static CalvazaUiRetriever calvazaUiRetriever;
    private static CalvazaUiApplier calvazaUiApplier;
    private static AndroidJsonMetadata jsonMetadata;

    /**
     * Shortcut for the default configuration: settings file and asset folder under the app's
     * internal files directory, the locale from AndroidLocaleProvider, and no extra fonts.
     */
    public static void initialize(final Context context) {
        initialize(new Configuration(context));
    }

    public static AndroidJsonMetadata jsonMetadata() {
        return jsonMetadata;
    }

    public static CalvazaUiApplier calvazaUiApplier() {
        return calvazaUiApplier;
    }

    public static CalvazaUiRetriever calvazaUiRetriever() {
        return calvazaUiRetriever;
    }

    public static void initialize(final Configuration configuration) {
        // One color converter instance is shared by the retriever and the text style converter, so
        // a color inside a text style is parsed the same way as a standalone color value.
        StringToColorConverter stringToColorConverter = new StringToColorConverter(configuration.logger);
        // The metadata constructor reads the settings file at once, so the file must already be in
        // place here, or refresh must be called after it is written.
        jsonMetadata = new AndroidJsonMetadata(configuration.settingsFileProvider, configuration.localeProvider);
        calvazaUiRetriever = new AndroidCalvazaUiRetriever(jsonMetadata,
                stringToColorConverter,
                new StringToGeometryConverter(configuration.logger),
                new StringToTextStyleConverter(stringToColorConverter, configuration.logger),
                new UrlToLocalPathConverter(configuration.assetFolderProvider, new DefaultAssetIdToFilenameConverter(), configuration.logger),
                new FontNameToTypefaceConverter(configuration.assetManager, configuration.extraFontNameToTypefaceConverter)
        );
        calvazaUiApplier = new CalvazaUiApplier(calvazaUiRetriever, new AlignmentToGravityConverter());
    }

    public static class Configuration {
        AssetManager assetManager;
        Logger logger;
        Provider<File> assetFolderProvider;
        Provider<File> settingsFileProvider;
        Provider<String> localeProvider;
        /**
         * The default extra-font hook returns null for every name; withExtraFonts replaces it.
         */
        Converter<String, Typeface> extraFontNameToTypefaceConverter = new Converter<String, Typeface>() {
            @Override
            public Typeface convert(String input) {
                return null;
            }
        };

        public Configuration(final Context context) {
            assetManager = context.getAssets();
            // Both file providers call getFilesDir on each get rather than once, so the path is
            // resolved each time settings or assets are read.
            assetFolderProvider = new Provider<File>() {
                @Override
                public File get() {
                    return new File(context.getFilesDir(), "calvaza-ui");
                }
            };
            settingsFileProvider = new Provider<File>() {
                @Override
                public File get() {
                    return new File(context.getFilesDir(), "settings.json");
                }
            };
            // Logger and asset manager have no with method here, so through this API they always
            // come from these defaults.
            logger = new AndroidLogger("calvaza-ui");
            localeProvider = new AndroidLocaleProvider();
        }

        /**
         * Each with method overwrites one field and returns this for chaining; it only affects the
         * objects built by an initialize call made afterwards.
         */
        public Configuration withAssetsFolder(final Provider<File> assetFolderProvider) {
            this.assetFolderProvider = assetFolderProvider;
            return this;
        }

        public Configuration withExtraFonts(final Converter<String, Typeface> extraFontNameToTypefaceConverter) {
            this.extraFontNameToTypefaceConverter = extraFontNameToTypefaceConverter;
            return this;
        }

        public Configuration withLocaleProvider(final Provider<String> localeProvider) {
            this.localeProvider = localeProvider;
            return this;
        }

        public Configuration withSettingsFile(final Provider<File> settingsFileProvider) {
            this.settingsFileProvider = settingsFileProvider;
            return this;
        }
    }
}
