/*
 * Reports network availability from another decider unless a stored boolean preference overrides
 * it.
 */
package io.calvaza.app.deciders;

import io.calvaza.app.mvp.deciders.NetworkDecider;
import io.calvaza.app.mvp.repository.Preferences;

public class OverridingNetworkDecider implements NetworkDecider {

    public static final String KEY_HAS_NETWORK_OVERRIDE = "test-hasNetwork-override";
    private final Preferences preferences;
    private final NetworkDecider networkDecider;

    public OverridingNetworkDecider(Preferences preferences, NetworkDecider networkDecider) {
        this.preferences = preferences;
        this.networkDecider = networkDecider;
    }

    @Override
    public boolean hasNetwork() {
        // The wrapped decider is queried on every call, even when an override exists, because its
        // answer is the fallback passed with the override key.
        return preferences.getBoolean(KEY_HAS_NETWORK_OVERRIDE, networkDecider.hasNetwork());
    }

}
