/*
 * Identifies activities whose header shows a menu button on the left, excluding the POI map
 * screen.
 */
package io.calvaza.app.predicates;

import android.app.Activity;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;

public class IsMenuActivityPredicate implements Predicate<Activity> {

  @Override
  public boolean apply(final Activity activity) {
    // The instanceof check on BaseActivity runs first, so the cast and the header lookup run only
    // for BaseActivity instances.
    return activity instanceof BaseActivity && !(activity instanceof PoiMapActivity) && ((BaseActivity) activity).headerManager().configuration().leftButtonType() == HeaderConfiguration.LeftButtonType.MENU;
  }
}
