package io.calvaza.android.rulesengine;

/**
 * Questions about POIs and tours that the scripts answer, e.g. which icon a POI shows in a list.
 */
public interface JsContextBridge {

	public boolean canBookmarkPoi(String pid);

	public String getListPoiIconUsage(String pid);

	public String getMapPoiIconUsage(String pid);

	public String getMapPoiMarkerUsage(String pid);

	public String getMapPoiSelectedMarkerUsage(String pid);

	public String getPoiMainAction(String pid);

	public String getRelativePoiIconUsage(String pid);

	public String getSearchPoiIconUsage(String pid);

	public String getTourMainAction(String pid);

	public boolean hasNextPoi(String pid);

	public boolean hasPreviousPoi(String pid);

	public boolean isAlive();

	public boolean isListPoiVisible(String pid);

	public boolean isMapPoiVisible(String pid);

	public boolean isPoiShareable(String pid);

	public boolean isRelativePoiVisible(String pid);

	public boolean isSearchPoiVisible(String pid);
}
