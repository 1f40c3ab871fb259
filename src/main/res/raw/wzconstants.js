// Names shared with the app: events (EventName and the app's own), actions (ActionName), screens
// (ScreenName and the app's own screens), notification types and contexts (NotificationType,
// NotificationContext).

var EVENT = {
    APP_READY: "appReady",
    SELECT_LINK: "selectLink",
    SELECT_LANGUAGE: "selectLanguage",
    SHARE_POI: "sharePoi",
    OPEN_POI: "openPoiCard",
    MAP_SELECT_POI: "mapSelectPoi",
    LIST_SELECT_POI: "listSelectPoi",
    NOTIFICATION_SELECT_POI: "notificationSelectPoi",
    NOTIFICATION_DISPLAYED: "notificationDisplayed",
    SELECT_SEARCH_RESULT: "selectSearchResult",
    MAP_SELECT_BOOKMARK: "mapSelectBookmark",
    LIST_SELECT_BOOKMARK: "listSelectBookmark",
    BOOKMARK_MAP: "bookmarkMap",
    POI_MAP: "poiMap",
    POI_NEXT_POI: "poiNextPoi",
    POI_PREVIOUS_POI: "poiPreviousPoi",
    POI_MAIN_ACTION: "poiMainAction",
    POI_SECONDARY_ACTION: "poiSecondaryAction",
    AUDIO_DESCRIPTION_NEXT_POI: "audiodescriptionNextPoi",
    AUDIO_DESCRIPTION_PREVIOUS_POI: "audiodescriptionPreviousPoi",
    SELECT_MEDIA: "selectMedia",
    TOURSET_SELECT_TOUR: "toursetSelectTour",
    TOUR_START_TOUR: "tourStartTour",
    TOUR_MAIN_ACTION: "tourMainAction",
    TOUR_NEXT_TOUR: "tourNextTour",
    TOUR_PREVIOUS_TOUR: "tourPreviousTour",
    CONTEXT_TOUR_EXITED: "contextTourExited",
    GPS_LOCATION_CHANGED: "gpsLocationChanged",
    NEARBY_BEACONS_CHANGED: "nearbyBeaconsChanged"
};

var ACTION = {
    LOAD_SCREEN: "loadScreen",
    REPLACE_CURRENT_SCREEN: "replaceCurrentScreen",
    LOAD_TOURSET: "loadTourset",
    LOAD_TOUR: "loadTour",
    LOAD_BEACONS: "loadBeacons",
    START_GPS: "startGps",
    START_BEACON_DETECTION: "startBeaconDetection",
    LAUNCH_BROWSER: "launchBrowser",
    LAUNCH_NOTIFICATION: "launchNotification",
    VIBRATE: "vibrate",
    PLAY_SOUND: "playSound"
};

var SCREEN = {
    HOME: "Home",
    TILESET: "TileSet",
    TOUR_LIST: "TourList",
    TOUR_DETAIL: "TourDetail",
    POI_LIST: "PoiList",
    POI_MAP: "PoiMap",
    POI_DETAIL: "PoiDetail",
    POI_SHARE: "PoiShare",
    AUDIO_DESCRIPTION: "PoiDetailAudiodescription",
    MEDIA: "Media",
    BROWSER: "Browser",
    READER: "Reader",
    LANGUAGE: "Language",
    APP_SHARE: "AppShare",
    COLLECTION_LIST: "CollectionList",
    BOOKMARK_LIST: "BookmarkList",
    BOOKMARK_MAP: "BookmarkMap",
    BOOKMARK_DETAIL: "BookmarkDetail",
    SEARCH_TEXT: "SearchText",
    SEARCH_KEYBOARD: "SearchKeyboard",
    SEARCH_QRCODE: "SearchQrcode",
    SEARCH_IMAGE: "ImageMatchSearch",
    EVENT_LIST: "EventList"
};

var NOTIFICATION_TYPE = { DEFAULT: "1", ALERT: "2" };
var NOTIFICATION_CONTEXT = { POI: "1", TOUR: "2" };

// A place is notified at most once per tour, and two notifications are this many seconds apart.
var NOTIFICATION_INTERVAL_SECONDS = 10;
