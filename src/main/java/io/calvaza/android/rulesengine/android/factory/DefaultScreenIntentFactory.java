/*
 * Maps each app screen to an implicit Intent identified only by an action string, and builds the
 * IntentFilter that a receiver registers to catch those actions. Every make method returns a new
 * Intent, so callers can add extras without affecting other calls. An intent matches this filter
 * only if its action string is listed in makeScreenIntentFilter, so adding a screen means adding
 * its action in both places. The home screen shares the tileset action and differs from it only by
 * an extra.
 */
package io.calvaza.android.rulesengine.android.factory;

import android.content.Intent;
import android.content.IntentFilter;

import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;

public class DefaultScreenIntentFactory implements ScreenIntentFactory {

	@Override
	public Intent makeAdvertisemenetIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT");
	}

	@Override
	public Intent makeBookmarkDetailIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL");
	}

	@Override
	public Intent makeBookmarkListIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
	}

	@Override
	public Intent makeBookmarkMapIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP");
	}

	@Override
	public Intent makeBrowserIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER");
	}

	@Override
	public Intent makeChooseLanguageIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE");
	}

	@Override
	public Intent makeContinuumCollectionListIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST");
	}

	@Override
	public Intent makeHomeIntent() {
		// Uses the same action as makeTilesetIntent. The EXTRA_NAME extra set to home is what
		// marks this screen, so a receiver must read it to tell the two apart.
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET").putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NAME", "home");
	}

	@Override
	public Intent makeImage360Intent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT");
	}

	@Override
	public Intent makeMediaIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA");
	}

	@Override
	public Intent makePoiDetailIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL");
	}

	@Override
	public Intent makePoiImageMatchSearchIntent() {
		// This action has an extra "ACTION_" part; it is listed with that part in the filter below.
		return new Intent("io.calvaza.android.rulesengine.intent.action.ACTION_LAUNCH_POI_IMAGE_MATCH_SEARCH");
	}

	@Override
	public Intent makePoiKeyboardSearchIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH");
	}

	@Override
	public Intent makePoiListIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST");
	}

	@Override
	public Intent makePoiMapIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP");
	}

	@Override
	public Intent makePoiQrCodeSearchIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH");
	}

	@Override
	public Intent makePoiTextSearchIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH");
	}

	@Override
	public Intent makeReaderIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_READER");
	}

	/**
	 * The filter declares no categories or data types, so the bare intents made here match on
	 * their action alone.
	 */
	@Override
	public IntentFilter makeScreenIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		// The order of entries here does not affect matching.
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_READER");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH");
		// Uses the ACTION_-prefixed string so that it equals the action of
		// makePoiImageMatchSearchIntent. Dropping the prefix here alone would stop that intent
		// from matching.
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.ACTION_LAUNCH_POI_IMAGE_MATCH_SEARCH");
		// The two share actions are accepted by the same filter as the navigation screens, so one
		// receiver handles both kinds.
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI");
		// The bookmark list, map and detail actions are strings separate from the POI list, map
		// and detail actions, so a receiver can route them independently.
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL");

		// The advertisement action is registered apart from the block above;
		// makeAdvertisemenetIntent matches only because it is listed.
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT");
		intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT");

		return intentFilter;
	}

	@Override
	public Intent makeShareAppIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP");
	}

	@Override
	public Intent makeSharePoiIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI");
	}

	@Override
	public Intent makeTilesetIntent() {
		// Carries no extra, unlike makeHomeIntent, so the absence of EXTRA_NAME is what marks a
		// plain tileset request.
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET");
	}

	@Override
	public Intent makeTourDetailIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL");
	}

	@Override
	public Intent makeTourListIntent() {
		return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST");
	}

}
