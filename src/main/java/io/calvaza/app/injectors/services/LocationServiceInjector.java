/*
 * Wires the GPS location service: the intent that starts the service, a composite listener that
 * passes location updates to four listeners, and session repositories kept in Android preferences.
 * One OsmGpsLocationProvider is held in a static field and created on first request, so
 * gpsServiceListener and gpsSessionRepository hand out the same provider. Every other factory
 * builds a new object per call from the shared preferences, the application context and the map
 * repositories.
 */
package io.calvaza.app.injectors.services;

import android.content.Intent;
import android.location.Location;

import io.calvaza.android.geolocation.gps.location.DefaultLocationComparator;
import io.calvaza.android.geolocation.gps.location.LocationComparator;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.MapManagerInjector;
import io.calvaza.app.injectors.TimerInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.location.gps.listeners.SendingJsEventGpsListener;
import io.calvaza.app.providers.map.OsmGpsLocationProvider;
import io.calvaza.app.repository.system.ClearingLastLocationGpsSessionRepository;
import io.calvaza.app.repository.system.PreferenceGpsSessionRepository;
import io.calvaza.app.repository.system.PreferenceSessionRepository;
import io.calvaza.app.system.gps.GpsSessionRepository;
import io.calvaza.app.system.zaltaren.BroadcastingLocationChangeListener;
import io.calvaza.app.system.zaltaren.CompositeZaltarenGpsServiceListener;
import io.calvaza.app.system.zaltaren.PersistingLastKnownGpsLocationListener;
import io.calvaza.app.system.zaltaren.ZaltarenGpsServiceListener;

public class LocationServiceInjector {

    /**
     * Null until osmGpsLocationProvider() is first called; every later call reuses the instance
     * stored here.
     */
    private static OsmGpsLocationProvider osmGpsLocationProvider;

    public static PreferenceSessionRepository accuwareSessionRepository() {
        // Each call wraps the same shared preferences and the same "accuware_session" key in a new
        // repository.
        return new PreferenceSessionRepository(AndroidPreferencesInjector.preferences(), "accuware_session");
    }

    private static BroadcastingLocationChangeListener broadcastingLocationChangeListener() {
        return new BroadcastingLocationChangeListener(ApplicationInjector.applicationContext());
    }

    public static Intent gpsServiceIntent() {
        // Named by class name: the service needs the positioning SDK, which this injector does not.
        return new Intent().setClassName(ApplicationInjector.applicationContext(),
                "io.calvaza.app.system.zaltaren.DefaultZaltarenGpsService");
    }

    public static ZaltarenGpsServiceListener gpsServiceListener() {
        // The first member is the shared cached provider; the other three listeners are created
        // anew on each call.
        return CompositeZaltarenGpsServiceListener.compositeAccuwareGpsServiceListener(
                osmGpsLocationProvider(),
                persistingLastKnownGpsLocationListener(),
                sendingJsEventGpsListener(),
                broadcastingLocationChangeListener()
        );
    }

    public static GpsSessionRepository gpsSessionRepository() {
        // Combines the preference-backed session repository with the last known location
        // repository and the cached provider, which is the same instance the listener chain
        // receives.
        return new ClearingLastLocationGpsSessionRepository(
                preferenceGpsSessionRepository(),
                MapManagerInjector.lastKnownLocationRepository(),
                osmGpsLocationProvider()
        );
    }

    public static LocationComparator locationComparator() {
        // The override returns true for any pair of locations, nulls included, without reading
        // either argument.
        return new DefaultLocationComparator(0L) {
            @Override
            public boolean isMoreAccurate(Location first, Location second) {
                return true;
            }
        };
    }

    public static OsmGpsLocationProvider osmGpsLocationProvider() {
        // Lazy creation: the first call builds the provider from the displayed map repository, and
        // later calls return that object.
        if (null == osmGpsLocationProvider) {
            osmGpsLocationProvider = new OsmGpsLocationProvider(MapManagerInjector.displayedMapRepository());
        }
        return osmGpsLocationProvider;
    }

    private static PersistingLastKnownGpsLocationListener persistingLastKnownGpsLocationListener() {
        // Takes the last known location repository, which gpsSessionRepository also uses, plus the
        // timestamp provider from TimerInjector.
        return new PersistingLastKnownGpsLocationListener(
                MapManagerInjector.lastKnownLocationRepository(),
                TimerInjector.timestampProvider()
        );
    }

    private static PreferenceGpsSessionRepository preferenceGpsSessionRepository() {
        return new PreferenceGpsSessionRepository(AndroidPreferencesInjector.preferences());
    }

    private static SendingJsEventGpsListener sendingJsEventGpsListener() {
        // Gives the listener the rules engine from RulesEngineInjector.
        return new SendingJsEventGpsListener(RulesEngineInjector.rulesEngine());
    }

}
