// The app's scenario: the screen or action that answers each event the app sends, and the
// configuration of tours and POIs that the app asks for.

function tourConfiguration(tour) {
    return {
        mainActionType: "start",
        hasNotification: true,
        displayDefaultNotificationsOnMapAndListScreensOnly: false,
        expandsDescriptionInReaderScreen: true,
        supportAccessibilityMode: true,
        resetVisitedStateOnTourExit: false,
        hidePoiNavigationFooter: false,
        needsAssetsBeforeStart: true,
        mainSearchType: "keyboard",
        secondarySearchType: "qrcode"
    };
}

// POIs that belong to another POI are shown only among its related POIs.
function isListed(poi) {
    return !poi.hasParent;
}

function poiConfiguration(poi) {
    var listed = isListed(poi);
    return {
        mainActionType: hasTag(poi, "audiodescription") ? "audiodescription" : null,
        secondaryActionType: nextPoi(poi.pid) !== null ? "nextPoi" : null,
        bookmarkable: true,
        shareable: true,
        listVisible: listed,
        mapVisible: listed,
        searchVisible: listed,
        relativeVisible: true,
        listIconUsage: "image/0",
        mapIconUsage: "image/0",
        searchIconUsage: "image/0",
        relativeIconUsage: "image/0",
        mapMarkerUsage: null,
        mapSelectedMarkerUsage: null
    };
}

// Links of tiles, menus and buttons: "calvaza://local/<path>?<params>". An "id" param names the POI
// or the tour; web links open in the browser.
var LINK_SCREENS = {
    "home": { screen: SCREEN.HOME },
    "tileset": { screen: SCREEN.TILESET },
    "tour:list": { screen: SCREEN.TOUR_LIST },
    "tour:detail": { screen: SCREEN.TOUR_DETAIL, id: "tour_pid" },
    "poi:list": { screen: SCREEN.POI_LIST },
    "poi:map": { screen: SCREEN.POI_MAP },
    "poi:detail": { screen: SCREEN.POI_DETAIL, id: "node_pid" },
    "poi:share": { screen: SCREEN.POI_SHARE, id: "node_pid" },
    "search:text": { screen: SCREEN.SEARCH_TEXT },
    "search:keyboard": { screen: SCREEN.SEARCH_KEYBOARD },
    "search:qrcode": { screen: SCREEN.SEARCH_QRCODE },
    "search:image": { screen: SCREEN.SEARCH_IMAGE },
    "bookmark:list": { screen: SCREEN.BOOKMARK_LIST },
    "bookmark:map": { screen: SCREEN.BOOKMARK_MAP },
    "collection:list": { screen: SCREEN.COLLECTION_LIST },
    "event:list": { screen: SCREEN.EVENT_LIST },
    "app:share": { screen: SCREEN.APP_SHARE },
    "language": { screen: SCREEN.LANGUAGE },
    "reader": { screen: SCREEN.READER },
    "browser": { screen: SCREEN.BROWSER }
};

ON(EVENT.SELECT_LINK, function (args) {
    if (/^https?:\/\//.test(args.uri)) {
        callAction(ACTION.LAUNCH_BROWSER, { url: args.uri });
        return;
    }
    var link = parseLink(args.uri);
    var target = link && LINK_SCREENS[link.path];
    if (!target) {
        log("unknown link " + args.uri);
        return;
    }
    var screenArgs = {};
    for (var key in link.params) {
        screenArgs[key] = link.params[key];
    }
    if (target.id && link.params.id) {
        screenArgs[target.id] = link.params.id;
        delete screenArgs.id;
    }
    if (screenArgs.name) {
        // "name" is the screen's own key: a tileset's name goes as "tileset".
        screenArgs.tileset = screenArgs.name;
    }
    loadScreen(target.screen, screenArgs);
});

ON(EVENT.APP_READY, function (args) {
    callAction(ACTION.LOAD_TOURSET, { info: EVENT.APP_READY });
    loadScreen(SCREEN.HOME);
});

ON(EVENT.SELECT_LANGUAGE, function (args) {
    callAction(ACTION.LOAD_TOURSET, { info: EVENT.SELECT_LANGUAGE });
    replaceScreen(SCREEN.HOME);
});

// Tours

function startTour(pid) {
    callAction(ACTION.START_GPS);
    callAction(ACTION.START_BEACON_DETECTION);
    loadTour(pid, EVENT.TOUR_START_TOUR);
    callAction(ACTION.LOAD_BEACONS, { pid: pid });
}

// Once the POIs of a started tour are known, its list opens.
ON_LOADED(EVENT.TOUR_START_TOUR, function () {
    loadScreen(SCREEN.POI_LIST, { tour_pid: CONTEXT.tourId });
});

ON(EVENT.TOURSET_SELECT_TOUR, function (args) {
    loadScreen(SCREEN.TOUR_DETAIL, { tour_pid: args.pid });
});

ON(EVENT.TOUR_START_TOUR, function (args) {
    startTour(args.pid);
});

ON(EVENT.TOUR_MAIN_ACTION, function (args) {
    if (TOUR_MAIN_ACTION_TYPE(args.pid) === "start") {
        startTour(args.pid);
    }
});

function showNeighbourTour(pid, step) {
    var neighbour = neighbourTour(pid, step);
    if (neighbour !== null) {
        replaceScreen(SCREEN.TOUR_DETAIL, { tour_pid: neighbour });
    }
}

ON(EVENT.TOUR_NEXT_TOUR, function (args) { showNeighbourTour(args.pid, 1); });
ON(EVENT.TOUR_PREVIOUS_TOUR, function (args) { showNeighbourTour(args.pid, -1); });

ON(EVENT.CONTEXT_TOUR_EXITED, function (args) {
    CONTEXT.tourId = null;
    CONTEXT.pois = {};
    CONTEXT.beacons = {};
    CONTEXT.notified = {};
});

// POIs

function showPoi(args) {
    loadScreen(SCREEN.POI_DETAIL, { node_pid: args.pid });
}

ON(EVENT.OPEN_POI, showPoi);
ON(EVENT.LIST_SELECT_POI, showPoi);
ON(EVENT.MAP_SELECT_POI, showPoi);
ON(EVENT.NOTIFICATION_SELECT_POI, showPoi);
ON(EVENT.SELECT_SEARCH_RESULT, showPoi);

ON(EVENT.POI_MAP, function (args) {
    loadScreen(SCREEN.POI_MAP, { node_pid: args.pid });
});

ON(EVENT.SHARE_POI, function (args) {
    loadScreen(SCREEN.POI_SHARE, { node_pid: args.pid });
});

function showNeighbourPoi(screen, pid, step) {
    var neighbour = neighbourPoi(pid, step);
    if (neighbour !== null) {
        replaceScreen(screen, { node_pid: neighbour });
    }
}

ON(EVENT.POI_NEXT_POI, function (args) { showNeighbourPoi(SCREEN.POI_DETAIL, args.pid, 1); });
ON(EVENT.POI_PREVIOUS_POI, function (args) { showNeighbourPoi(SCREEN.POI_DETAIL, args.pid, -1); });
ON(EVENT.POI_SECONDARY_ACTION, function (args) { showNeighbourPoi(SCREEN.POI_DETAIL, args.pid, 1); });
ON(EVENT.AUDIO_DESCRIPTION_NEXT_POI, function (args) { showNeighbourPoi(SCREEN.AUDIO_DESCRIPTION, args.pid, 1); });
ON(EVENT.AUDIO_DESCRIPTION_PREVIOUS_POI, function (args) { showNeighbourPoi(SCREEN.AUDIO_DESCRIPTION, args.pid, -1); });

ON(EVENT.POI_MAIN_ACTION, function (args) {
    if (POI_MAIN_ACTION_TYPE(args.pid) === "audiodescription") {
        loadScreen(SCREEN.AUDIO_DESCRIPTION, { node_pid: args.pid });
    }
});

ON(EVENT.SELECT_MEDIA, function (args) {
    loadScreen(SCREEN.MEDIA, { medias: args.medias, index: args.index });
});

// Bookmarks

function showBookmark(args) {
    loadScreen(SCREEN.BOOKMARK_DETAIL, { node_pid: args.pid });
}

ON(EVENT.LIST_SELECT_BOOKMARK, showBookmark);
ON(EVENT.MAP_SELECT_BOOKMARK, showBookmark);

ON(EVENT.BOOKMARK_MAP, function (args) {
    loadScreen(SCREEN.BOOKMARK_MAP, { node_pid: args.pid });
});

// Places: the visitor is told of a POI of the started tour when within one of its areas, or
// within the radius of one of its beacons.

ON(EVENT.GPS_LOCATION_CHANGED, function (args) {
    for (var pid in CONTEXT.pois) {
        var areas = CONTEXT.pois[pid].areas || [];
        for (var i = 0; i < areas.length; i++) {
            var area = areas[i];
            if ((args.level === undefined || area.level === args.level)
                    && distanceInMeters(args.latitude, args.longitude, area.latitude, area.longitude) <= area.radius) {
                notifyPoi(pid);
            }
        }
    }
});

ON(EVENT.NEARBY_BEACONS_CHANGED, function (args) {
    (args.beacons || []).forEach(function (nearby) {
        for (var pid in CONTEXT.beacons) {
            CONTEXT.beacons[pid].forEach(function (beacon) {
                if (beacon.identifier === nearby.identifier && nearby.distance <= beacon.radius) {
                    notifyPoi(pid);
                }
            });
        }
    });
});

ON(EVENT.NOTIFICATION_DISPLAYED, function (args) {
    log("notification displayed for " + args.pid);
});
