/*
 * Supplies network deciders: a new Android-backed decider built on the application context, and an
 * OverridingNetworkDecider that combines the app preferences with such a decider.
 */
package io.calvaza.app.injectors.deciders;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.deciders.AndroidNetworkDecider;
import io.calvaza.app.deciders.OverridingNetworkDecider;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.deciders.NetworkDecider;

public class NetworkDeciderInjector {

    public static AndroidNetworkDecider androidNetworkDecider() {
        return new AndroidNetworkDecider(ApplicationInjector.applicationContext());
    }

    public static NetworkDecider networkDecider() {
        // Each call builds its own Android decider instead of reusing one.
        return new OverridingNetworkDecider(AndroidPreferencesInjector.preferences(), androidNetworkDecider());
    }

}
