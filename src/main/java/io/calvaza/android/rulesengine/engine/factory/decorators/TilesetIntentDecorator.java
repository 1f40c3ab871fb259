package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;

/**
 * Passes the name of the tileset to show, from the "tileset" arg ("name" is the screen's own name).
 */
public class TilesetIntentDecorator extends NoOpIntentDecorator {

	@Override
	public void decorWithArgs(Intent intent, Map<String, String> extras) {
		if (extras != null && extras.get("tileset") != null) {
			intent.putExtra(IntentDecorator.EXTRA_NAME, extras.get("tileset"));
		}
	}
}
