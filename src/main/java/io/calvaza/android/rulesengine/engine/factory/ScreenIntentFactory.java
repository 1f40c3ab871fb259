/*
 * Declares a factory for the intents that open each screen of the app, with one method per screen
 * and the action strings those intents carry. makeScreenIntentFilter returns an IntentFilter, so a
 * receiver can be registered for screen actions.
 */
package io.calvaza.android.rulesengine.engine.factory;

import android.content.Intent;
import android.content.IntentFilter;

public interface ScreenIntentFactory {

	/**
	 * Each action is its own string under the rulesengine intent action prefix, except where one
	 * constant is defined as another.
	 */
	String ACTION_LAUNCH_POI_LIST = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST";
	String ACTION_LAUNCH_POI_MAP = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP";
	String ACTION_LAUNCH_POI_DETAIL = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL";
	String ACTION_LAUNCH_TOUR_LIST = "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST";
	String ACTION_LAUNCH_TOUR_DETAIL = "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL";
	String ACTION_LAUNCH_BROWSER = "io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER";
	String ACTION_LAUNCH_CHOOSE_LANGUAGE = "io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE";
	String ACTION_LAUNCH_MEDIA = "io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA";
	String ACTION_LAUNCH_ADVERTISEMENT = "io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT";
	/**
	 * Image 360 shares the advertisement action string, so a filter or receiver that matches on
	 * action alone treats both the same way.
	 */
	String ACTION_LAUNCH_IMAGE360 = ACTION_LAUNCH_ADVERTISEMENT;
	String ACTION_LAUNCH_BOOKMARK_MAP = "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP";
	String ACTION_LAUNCH_BOOKMARK_DETAIL = "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL";
	String ACTION_LAUNCH_BOOKMARK_LIST = "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST";
	String ACTION_LAUNCH_POI_KEYBOARD_SEARCH = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH";
	String ACTION_LAUNCH_POI_QRCODE_SEARCH = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH";
	String ACTION_LAUNCH_POI_IMAGE_MATCH_SEARCH = "io.calvaza.android.rulesengine.intent.action.ACTION_LAUNCH_POI_IMAGE_MATCH_SEARCH";
	String ACTION_LAUNCH_SHARE_POI = "io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI";
	String ACTION_LAUNCH_SHARE_APP = "io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP";
	String ACTION_LAUNCH_CONTINUUM_COLLECTION_LIST = "io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST";
	String ACTION_LAUNCH_POI_TEXT_SEARCH = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH";
	String ACTION_LAUNCH_TILESET = "io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET";
	String ACTION_LAUNCH_READER = "io.calvaza.android.rulesengine.intent.action.LAUNCH_READER";
	
	/**
	 * Each make method takes no parameters and returns the Intent for one screen. Data for a
	 * single call, such as a tour or POI id, therefore has to be added to the returned intent as
	 * extras.
	 */
	Intent makePoiListIntent();
	Intent makePoiMapIntent();
	Intent makePoiDetailIntent();
	Intent makePoiKeyboardSearchIntent();
	Intent makePoiQrCodeSearchIntent();
	Intent makePoiTextSearchIntent();
	Intent makePoiImageMatchSearchIntent();
	Intent makeTourListIntent();
	Intent makeTourDetailIntent();
	Intent makeBrowserIntent();
	Intent makeChooseLanguageIntent();
	Intent makeBookmarkMapIntent();
	Intent makeBookmarkDetailIntent();
	Intent makeBookmarkListIntent();
	Intent makeAdvertisemenetIntent();
	/**
	 * Declared apart from makeAdvertisemenetIntent, although the constants above give these two
	 * screens the same action.
	 */
	Intent makeImage360Intent();
	Intent makeMediaIntent();
	Intent makeShareAppIntent();
	Intent makeSharePoiIntent();
	Intent makeContinuumCollectionListIntent();
	Intent makeHomeIntent();
	Intent makeTilesetIntent();
	Intent makeReaderIntent();
	
	/**
	 * Builds the filter for screen intents; which of the actions above it matches is left to the
	 * implementation.
	 */
	IntentFilter makeScreenIntentFilter();
}
