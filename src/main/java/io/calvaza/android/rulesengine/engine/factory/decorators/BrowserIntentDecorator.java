package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;

/**
 * Passes the page the browser screen shows: a "url", or the "asset_pid" of a downloaded page.
 */
public class BrowserIntentDecorator extends NoOpIntentDecorator {

	@Override
	public void decorWithArgs(Intent intent, Map<String, String> extras) {
		if (extras != null) {
			if (extras.get("url") != null) {
				intent.putExtra(IntentDecorator.EXTRA_URL, extras.get("url"));
			}
			if (extras.get("asset_pid") != null) {
				intent.putExtra(IntentDecorator.EXTRA_ASSET_ID, extras.get("asset_pid"));
			}
		}
	}
}
