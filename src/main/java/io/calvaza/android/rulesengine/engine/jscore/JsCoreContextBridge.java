/*
 * Answers display questions about a POI or tour by calling named global functions in the rules
 * script through a JsEngine. Each method builds one call expression that passes the given pid as a
 * double-quoted string literal. It then evaluates that expression synchronously as a boolean or a
 * string. Every query is therefore a blocking round trip into the script, and its result depends
 * entirely on what those script functions return.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.rulesengine.JsEngine;

public class JsCoreContextBridge implements JsContextBridge {
	private final JsEngine jsEngine;

	public JsCoreContextBridge(JsEngine jsEngine) {
		this.jsEngine = jsEngine;
	}

	@Override
	public boolean canBookmarkPoi(String pid) {
		// For pid p12 this evaluates IS_POI_BOOKMARKABLE("p12"); the other methods follow the same
		// pattern with their own function name.
		return jsEngine.evaluateBoolean("IS_POI_BOOKMARKABLE(\"" + pid + "\")");
	}

	@Override
	public String getListPoiIconUsage(String pid) {
		// String results come back exactly as evaluateString returns them; with JsCoreEngine that
		// is null when the script returns null.
		return jsEngine.evaluateString("POI_LIST_ICON_USAGE(\"" + pid + "\")");
	}

	@Override
	public String getMapPoiIconUsage(String pid) {
		return jsEngine.evaluateString("POI_MAP_ICON_USAGE(\"" + pid + "\")");
	}

	@Override
	public String getMapPoiMarkerUsage(String pid) {
		return jsEngine.evaluateString("POI_MAP_MARKER_USAGE(\"" + pid + "\")");
	}

	@Override
	public String getMapPoiSelectedMarkerUsage(String pid) {
		return jsEngine.evaluateString("POI_MAP_SELECTED_MARKER_USAGE(\"" + pid + "\")");
	}

	@Override
	public String getPoiMainAction(String pid) {
		return jsEngine.evaluateString("POI_MAIN_ACTION_TYPE(\"" + pid + "\")");
	}

	@Override
	public String getRelativePoiIconUsage(String pid) {
		return jsEngine.evaluateString("RELATIVE_POI_ICON_USAGE(\"" + pid + "\")");
	}

	@Override
	public String getSearchPoiIconUsage(String pid) {
		return jsEngine.evaluateString("SEARCH_POI_ICON_USAGE(\"" + pid + "\")");
	}

	@Override
	public String getTourMainAction(String pid) {
		return jsEngine.evaluateString("TOUR_MAIN_ACTION_TYPE(\"" + pid + "\")");
	}

	@Override
	public boolean hasNextPoi(String pid) {
		return jsEngine.evaluateBoolean("POI_NEXT_POI_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public boolean hasPreviousPoi(String pid) {
		return jsEngine.evaluateBoolean("POI_PREVIOUS_POI_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public boolean isAlive() {
		// This is the only query that passes no pid; it calls a global isAlive() in the script.
		return jsEngine.evaluateBoolean("isAlive()");
	}

	@Override
	public boolean isListPoiVisible(String pid) {
		return jsEngine.evaluateBoolean("POI_LIST_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public boolean isMapPoiVisible(String pid) {
		return jsEngine.evaluateBoolean("POI_MAP_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public boolean isPoiShareable(String pid) {
		return jsEngine.evaluateBoolean("IS_POI_SHAREABLE(\"" + pid + "\")");
	}

	@Override
	public boolean isRelativePoiVisible(String pid) {
		return jsEngine.evaluateBoolean("RELATIVE_POI_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public boolean isSearchPoiVisible(String pid) {
		return jsEngine.evaluateBoolean("SEARCH_POI_VISIBLE(\"" + pid + "\")");
	}

}
