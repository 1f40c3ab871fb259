/*
 * On activity creation, checks whether the new screen's intent is flagged as needing GPS. If the
 * configuration predicate fails, it opens ConfigurationCheckActivity on top. The stack identifier
 * of the last prompt is stored in Preferences, so each navigation stack prompts at most once.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.activities.ConfigurationCheckActivity;
import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.repository.rulesengine.NavigationStackRepository;
import io.calvaza.app.utils.AndroidDataSerializer;

/**
 * When a screen that needs the positioning opens while Wi-Fi, Bluetooth, location or a permission
 * is off, the check screen is shown, once per navigation stack.
 */
public class ConfiguringGpsLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final Predicate<Activity> hasValidGpsConfigurationPredicate;
    private final NavigationStackRepository navigationQueueRepository;
    private final Preferences preferences;

    public ConfiguringGpsLifecycleCallback(Predicate<Activity> hasValidGpsConfigurationPredicate,
                                           NavigationStackRepository navigationQueueRepository,
                                           Preferences preferences) {
        this.hasValidGpsConfigurationPredicate = hasValidGpsConfigurationPredicate;
        this.navigationQueueRepository = navigationQueueRepository;
        this.preferences = preferences;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The check screen itself is skipped, and a missing intent or one not flagged needsGps
        // ends the check.
        if (activity instanceof ConfigurationCheckActivity || activity.getIntent() == null
                || !AndroidDataSerializer.needsGps(activity.getIntent())) {
            return;
        }
        String stackIdentifier = navigationQueueRepository.currentStackIdentifier();
        // equals is called on the current identifier, so it must not be null, while a null stored
        // value just counts as different. The stack test comes first, so the predicate runs only
        // when a prompt is still possible.
        if (!stackIdentifier.equals(preferences.getString(Preferences.KEY_LAST_GPS_CONFIGURATION_PROMPT_STACK_IDENTIFIER))
                && !hasValidGpsConfigurationPredicate.apply(activity)) {
            // Saved before the check screen starts, so later needsGps screens in the same stack do
            // not prompt again, even if the settings stay off.
            preferences.setString(Preferences.KEY_LAST_GPS_CONFIGURATION_PROMPT_STACK_IDENTIFIER, stackIdentifier);
            // The current activity is not finished; the check screen opens above it.
            activity.startActivity(new Intent(activity, ConfigurationCheckActivity.class));
        }
    }
}
