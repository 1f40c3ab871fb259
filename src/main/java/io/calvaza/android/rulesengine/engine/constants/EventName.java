/*
 * Lists the event names exchanged with script rules, each constant paired with the exact string
 * the script side uses, which getName returns. Unlike ActionName and ScreenName, this enum has no
 * lookup from a string back to a constant, so the mapping runs only from constant to string.
 */
package io.calvaza.android.rulesengine.engine.constants;

public enum EventName
{
    EVENT_APP_READY("appReady"),
    EVENT_LAUNCH_DIALOG("launchDialog"),
    EVENT_SHARE_POI("sharePoi"),
    EVENT_OPEN_HELP("openHelp"),
    EVENT_OPEN_LOGIN("openLogin"),
    EVENT_OPEN_POI("openPoiCard"),
    EVENT_SEND_NOTE("sendNote"),
    EVENT_SCREEN_READY("screenReady"),
    EVENT_MAP_SELECT_POI("mapSelectPoi"),
    EVENT_LIST_SELECT_POI("listSelectPoi"),
    EVENT_ACCOUNT_CREATED("accountCreated"),
    EVENT_ESTIMOTE_DISTANCE_CHANGED("changeDistanceFromBTEstimote"),
    EVENT_ESTIMOTE_DISTANCE_CHANGED_ALL("changeDistanceFromAllBTEstimote"),
    EVENT_CONTEXT_CONTENT_CHANGED("contextContentChanged"),
    EVENT_CONTEXT_SCORE_CHANGED("contextScoreChanged"),
    /**
     * This string is scoreInitialized, without the contextScore prefix that the two events above
     * use.
     */
    EVENT_CONTEXT_SCORE_INITALIZED("scoreInitialized"),
    EVENT_CONTEXT_TOUR_EXITED("contextTourExited"),
    EVENT_TOURSET_SELECT_TOUR("toursetSelectTour"),
    EVENT_TOUR_START_TOUR("tourStartTour"),
    EVENT_TOUR_NEXT_TOUR("tourNextTour"),
    EVENT_TOUR_PREVIOUS_TOUR("tourPreviousTour"),
    EVENT_POI_NEXT_POI("poiNextPoi"),
    EVENT_POI_PREVIOUS_POI("poiPreviousPoi"),
    /**
     * poiMap is a separate string from mapSelectPoi; events are told apart only by these exact
     * strings.
     */
    EVENT_POI_MAP("poiMap"),
    EVENT_SELECT_MEDIA("selectMedia"),
    EVENT_SELECT_LINK("selectLink"),
    EVENT_SCORE_ADD("scoreAdd"),
    EVENT_GPS_LOCATION_CHANGED("gpsLocationChanged"),
    EVENT_CLOSE_POI_NOTIF_PANEL("closePoiNotifPanel"),
    EVENT_NEARBY_BEACONS_CHANGED("nearbyBeaconsChanged"),
    EVENT_SELECT_LANGUAGE("selectLanguage"),
    EVENT_SELECT_SEARCH_RESULT("selectSearchResult"),
    EVENT_TOUR_MAIN_ACTION("tourMainAction"),
    EVENT_POI_MAIN_ACTION("poiMainAction"),
    EVENT_MAP_SELECT_BOOKMARK("mapSelectBookmark"),
    EVENT_LIST_SELECT_BOOKMARK("listSelectBookmark"),
    EVENT_BOOKMARK_MAP("bookmarkMap"),
    EVENT_NOTIFICATION_SELECT_POI("notificationSelectPoi"),
    EVENT_NOTIFICATION_DISPLAYED("notificationDisplayed");

    /**
     * The script-facing string. Nothing checks that these strings are unique, so any new constant
     * needs a distinct value.
     */
    private final String name;

    EventName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
