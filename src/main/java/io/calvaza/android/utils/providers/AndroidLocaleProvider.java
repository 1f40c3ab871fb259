/*
 * Supplies the current language code.
 */
package io.calvaza.android.utils.providers;

import java.util.Locale;

import io.calvaza.android.common.Provider;

/**
 * The language of the device's default locale, e.g. "fr", read on each get.
 */
public class AndroidLocaleProvider implements Provider<String> {

	@Override
	public String get() {
		// Nothing is cached, so a change of the default locale shows on the next call.
		return Locale.getDefault().getLanguage();
	}
}
