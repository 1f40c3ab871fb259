package io.calvaza.android.rulesengine.android.factory;

import android.os.Bundle;

import io.calvaza.android.common.Provider;

/**
 * Provides a new, empty Bundle on each call.
 */
public class AndroidBundleProvider implements Provider<Bundle> {

	@Override
	public Bundle get() {
		return new Bundle();
	}
}
