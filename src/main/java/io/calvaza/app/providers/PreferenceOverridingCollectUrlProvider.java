/*
 * Supplies the collect URL, preferring a value stored under the "system-collect-url" preference
 * over the one given at construction.
 */
package io.calvaza.app.providers;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.repository.Preferences;

public class PreferenceOverridingCollectUrlProvider implements Provider<String> {

  private final Preferences preferences;
  private final String collectUrl;

  public PreferenceOverridingCollectUrlProvider(final Preferences preferences, final String collectUrl) {
    this.preferences = preferences;
    this.collectUrl = collectUrl;
  }

  @Override
  public String get() {
    // Read on every get, so a preference change takes effect on the next call without rebuilding
    // the provider.
    final String overridden = preferences.getString("system-collect-url");

    // Both null and empty stored values fall back to the constructor URL.
    return StringUtils.isEmptyOrNull(overridden) ? collectUrl : overridden;
  }
}
