/*
 * Reports a valid GPS setup only when every configuration manager supplied for the activity says
 * it is enabled.
 */
package io.calvaza.app.predicates;

import android.app.Activity;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.injectors.managers.ConfigurationManagerInjector;
import io.calvaza.app.mvp.managers.ConfigurationManager;

public class HasValidGpsConfigurationPredicate implements Predicate<Activity> {
  @Override
  public boolean apply(final Activity activity) {
    boolean configurationStatusValid = true;

    // The loop stops at the first disabled manager. An empty set of managers leaves the result
    // true.
    for (final ConfigurationManager configurationManager : ConfigurationManagerInjector.configurationManagers(activity)) {
      if (!configurationManager.isEnabled()) {
        configurationStatusValid = false;

        break;
      }
    }
    return configurationStatusValid;
  }
}
