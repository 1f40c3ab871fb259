/*
 * Static accessors for the application object, its context, resources and default shared
 * preferences, all reached through ApplicationReference.
 */
package io.calvaza.android.utils.injectors;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import io.calvaza.android.utils.ApplicationReference;

public class ApplicationInjector {

	/**
	 * Fetched once when this class is initialized, so the application context must already be
	 * obtainable the first time any member here is used.
	 */
	private static final SharedPreferences DEFAULT_SHARED_PREFERENCES = PreferenceManager.getDefaultSharedPreferences(applicationContext());

	public static Application calvazaApplication() {
		return new ApplicationReference().getApplicationReference();
	}

	public static Context applicationContext() {
		return calvazaApplication().getApplicationContext();
	}

	public static SharedPreferences defaultSharedPreferences() {
		return DEFAULT_SHARED_PREFERENCES;
	}

	public static Resources resources() {
		return applicationContext().getResources();
	}
}
