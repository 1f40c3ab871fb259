/*
 * Builds providers that read their value when get is called, not when the provider is made, so
 * each read follows the current locale, UI template or clock. The image providers all go through
 * templateImageUriProvider, which looks a template key up in the UI retriever and turns the path
 * into a file URI. The share retriever asks the package manager for plain-text send targets.
 */
package io.calvaza.app.injectors;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.providers.ShareProvidersRetriever;

import java.util.List;
import java.util.UUID;

public class ProviderInjector {

    /**
     * The content locale, read from the locale repository on each call.
     */
    public static Provider<String> localeProvider() {
        return new Provider<String>() {
            @Override
            public String get() {
                // A new repository is built on every get. The selection lives in the preferences,
                // so nothing is lost between calls.
                return LocaleRepositoryInjector.localeRepository().getLocale();
            }
        };
    }

    public static Provider<String> mapUserIconUriProvider() {
        return templateImageUriProvider("template.mobile2.maps.map.user.image");
    }

    /**
     * Route markers: a POI end point is drawn with the map's default marker.
     */
    public static Provider<String> poiMarkerProvider() {
        return new Provider<String>() {
            @Override
            public String get() {
                return "calvaza://default-unvisited-marker.map";
            }
        };
    }

    public static Provider<String> stairsMarkerProvider() {
        return templateImageUriProvider("template.mobile2.maps.route.stairs.image");
    }

    public static Provider<String> elevatorssMarkerProvider() {
        return templateImageUriProvider("template.mobile2.maps.route.elevator.image");
    }

    public static Provider<String> randomUuidProvider() {
        return new Provider<String>() {
            @Override
            public String get() {
                // Each get gives a different random UUID string rather than one fixed at creation.
                return UUID.randomUUID().toString();
            }
        };
    }

    /**
     * The activities that accept a shared text.
     */
    public static Provider<List<ActivityInfo>> shareProvidersRetriever() {
        // The package manager is taken from the application context when this method runs. The
        // intent carries only the send action and the text/plain type, with no data.
        return new ShareProvidersRetriever(ApplicationInjector.applicationContext().getPackageManager(),
                new Intent(Intent.ACTION_SEND).setType("text/plain"));
    }

    /**
     * The key is resolved inside get, not here, so the path follows whatever UI retriever is
     * current at each read.
     */
    private static Provider<String> templateImageUriProvider(final String key) {
        return new Provider<String>() {
            @Override
            public String get() {
                return UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath(key));
            }
        };
    }
}
