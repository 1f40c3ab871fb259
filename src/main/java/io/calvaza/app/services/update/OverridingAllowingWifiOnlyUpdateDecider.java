/*
 * Lets a stored boolean preference replace the Wi-Fi-only update decision inherited from the
 * parent class.
 */
package io.calvaza.app.services.update;

import android.content.Context;

import io.calvaza.android.manager.tourdata.service.decider.AllowingWifiOnlyUpdateDecider;
import io.calvaza.app.mvp.repository.Preferences;

public class OverridingAllowingWifiOnlyUpdateDecider extends AllowingWifiOnlyUpdateDecider {

    public static final String KEY_HAS_WIFI_FOR_UPDATE_OVERRIDE = "test-hasWifiForUpdate-override";

    private final Preferences preferences;

    public OverridingAllowingWifiOnlyUpdateDecider(Preferences preferences, Context context) {
        super(context);
        this.preferences = preferences;
    }

    @Override
    public boolean shouldUpdate(boolean hasWifiForUpdate, String metadataUrl) {
        // The parent's decision is computed first and passed as the default, so it applies
        // whenever the key is unset; once the key is stored, its value wins, for example stored
        // true forces an update even when the parent says no.
        boolean shouldUpdate = super.shouldUpdate(hasWifiForUpdate, metadataUrl);
        return preferences.getBoolean(KEY_HAS_WIFI_FOR_UPDATE_OVERRIDE, shouldUpdate);
    }
}
