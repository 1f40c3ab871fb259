package io.calvaza.android.rulesengine;

import io.calvaza.android.rulesengine.engine.model.SearchType;

/**
 * Per-tour settings read by the rules engine, each looked up by tour id.
 */
public interface JsTourConfiguration {

	/**
	 * @return if tour has notifications.
	 */
	public boolean hasNotification(String tourId);

	/**
	 * @param tourId
	 * @return should default notifications be displayed on map and list screens only.
	 */
	public boolean displayDefaultNotificationsOnMapAndListScreensOnly(String tourId);

	/**
	 * @param tourId
	 * @return if tour has accessibility features.
	 */
	public boolean hasAccessibility(String tourId);

	/**
	 * @param tourId
	 * @return if tour have expand description on reader screen.
	 */
	public boolean expandsDescriptionInReaderScreen(String tourId);

	/**
	 * @param tourId
	 * @return should hide POI navigation footer.
	 */
	public boolean hidePoiNavigationFooter(String tourId);

	/**
	 * @param tourId
	 * @return if tour needs assets to be downloaded before start.
	 */
	public boolean needsAssetsBeforeStart(String tourId);

	/**
	 * @param tourId
	 * @return if tour needs reset POIs visited state on exit.
	 */
	public boolean hasResetVisitedStateOnTourExit(String tourId);

    /**
     * @param tourId
     * @return the main search type to be used when performing a search in the tour
     */
	public SearchType mainSearchType(String tourId);

    /**
     * @param tourId
     * @return the secondary search type to be used when performing a search in the tour
     */
    public SearchType secondarySearchType(String tourId);
}
