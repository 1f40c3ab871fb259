/*
 * Reads per-tour settings from the rules script by evaluating a property of the object that
 * GET_TOUR_CONFIGURATION returns for the given tour id. configurationProperty builds the
 * expression text. The boolean getters evaluate it as a boolean, and the two search-type getters
 * evaluate it as a string and map it through SearchType.searchTypeFor.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.engine.model.SearchType;

public class JsCoreTourConfiguration implements JsTourConfiguration {
	private final JsEngine jsEngine;

	public JsCoreTourConfiguration(JsEngine jsEngine) {
		this.jsEngine = jsEngine;
	}

	private String configurationProperty(String tourId, String property) {
		// For tourId t1 and property hasNotification this yields
		// GET_TOUR_CONFIGURATION("t1").hasNotification.
		return "GET_TOUR_CONFIGURATION(\"" + tourId + "\")." + property;
	}

	private SearchType searchTypeProperty(String tourId, String property) {
		// When the engine returns null for the property, searchTypeFor receives null.
		return SearchType.searchTypeFor(jsEngine.evaluateString(configurationProperty(tourId, property)));
	}

	@Override
	public boolean displayDefaultNotificationsOnMapAndListScreensOnly(String tourId) {
		return jsEngine.evaluateBoolean(configurationProperty(tourId, "displayDefaultNotificationsOnMapAndListScreensOnly"));
	}

	@Override
	public boolean expandsDescriptionInReaderScreen(String tourId) {
		return jsEngine.evaluateBoolean(configurationProperty(tourId, "expandsDescriptionInReaderScreen"));
	}

	@Override
	public boolean hasAccessibility(String tourId) {
		// The script property name here, supportAccessibilityMode, differs from the method name,
		// as resetVisitedStateOnTourExit also does for hasResetVisitedStateOnTourExit.
		return jsEngine.evaluateBoolean(configurationProperty(tourId, "supportAccessibilityMode"));
	}

	@Override
	public boolean hasNotification(String tourId) {
		return jsEngine.evaluateBoolean(configurationProperty(tourId, "hasNotification"));
	}

	@Override
	public boolean hasResetVisitedStateOnTourExit(String tourId) {
		return jsEngine.evaluateBoolean(configurationProperty(tourId, "resetVisitedStateOnTourExit"));
	}

	@Override
	public boolean hidePoiNavigationFooter(String tourId) {
		return jsEngine.evaluateBoolean(configurationProperty(tourId, "hidePoiNavigationFooter"));
	}

	@Override
	public SearchType mainSearchType(String tourId) {
		return searchTypeProperty(tourId, "mainSearchType");
	}

	@Override
	public boolean needsAssetsBeforeStart(String tourId) {
		return jsEngine.evaluateBoolean(configurationProperty(tourId, "needsAssetsBeforeStart"));
	}

	@Override
	public SearchType secondarySearchType(String tourId) {
		return searchTypeProperty(tourId, "secondarySearchType");
	}
}
