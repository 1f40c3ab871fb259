// Helpers of the rules: screens, tours and POIs in order, links, places and notifications.

// A missing info reaches the scripts as null or as the text "null".
function infoValue(info) {
    return info === undefined || info === "null" ? null : info;
}

function loadScreen(name, args) {
    args = args || {};
    args.name = name;
    callAction(ACTION.LOAD_SCREEN, args);
}

function replaceScreen(name, args) {
    args = args || {};
    args.name = name;
    callAction(ACTION.REPLACE_CURRENT_SCREEN, args);
}

function loadTour(pid, info) {
    CONTEXT.tourId = pid;
    callAction(ACTION.LOAD_TOUR, { pid: pid, info: info });
}

// The POIs of the loaded tour, by their index.
function sortedPois() {
    var pois = [];
    for (var pid in CONTEXT.pois) {
        pois.push(CONTEXT.pois[pid]);
    }
    pois.sort(function (a, b) { return a.index - b.index; });
    return pois;
}

// The POI "step" places after pid among the listed ones (step -1: before it), or null.
function neighbourPoi(pid, step) {
    var pois = sortedPois().filter(function (poi) { return poi.pid === pid || isListed(poi); });
    for (var i = 0; i < pois.length; i++) {
        if (pois[i].pid === pid) {
            var neighbour = pois[i + step];
            return neighbour ? neighbour.pid : null;
        }
    }
    return null;
}

function nextPoi(pid) { return neighbourPoi(pid, 1); }
function previousPoi(pid) { return neighbourPoi(pid, -1); }

// The tour "step" places after pid in the tour set, or null.
function neighbourTour(pid, step) {
    var pids = Object.keys(CONTEXT.tours);
    var i = pids.indexOf(pid);
    return i < 0 || !pids[i + step] ? null : pids[i + step];
}

// The app hands the scripts a tour's POIs without their assets: what a POI offers is told by its tags.
function hasTag(poi, tag) {
    return (poi.tags || []).indexOf(tag) >= 0;
}

// "calvaza://local/poi:share?id=12" gives { path: "poi:share", params: { id: "12" } }; other links
// give null.
function parseLink(uri) {
    var match = /^calvaza:\/\/local\/([^?]*)(?:\?(.*))?$/.exec(uri || "");
    if (!match) {
        return null;
    }
    var params = {};
    (match[2] || "").split("&").forEach(function (pair) {
        var i = pair.indexOf("=");
        if (i > 0) {
            params[decodeURIComponent(pair.substring(0, i))] = decodeURIComponent(pair.substring(i + 1));
        }
    });
    return { path: match[1], params: params };
}

function distanceInMeters(latitude1, longitude1, latitude2, longitude2) {
    var radians = Math.PI / 180;
    var dLatitude = (latitude2 - latitude1) * radians;
    var dLongitude = (longitude2 - longitude1) * radians;
    var a = Math.sin(dLatitude / 2) * Math.sin(dLatitude / 2)
        + Math.cos(latitude1 * radians) * Math.cos(latitude2 * radians) * Math.sin(dLongitude / 2) * Math.sin(dLongitude / 2);
    return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
}

// Tells the visitor about a POI of the loaded tour that they came near, once per tour.
function notifyPoi(pid) {
    if (CONTEXT.notified[pid] !== undefined || !GET_TOUR_CONFIGURATION(CONTEXT.tourId).hasNotification
            || (CONTEXT.lastNotification !== null && CONTEXT.seconds - CONTEXT.lastNotification < NOTIFICATION_INTERVAL_SECONDS)) {
        return;
    }
    CONTEXT.notified[pid] = CONTEXT.seconds;
    CONTEXT.lastNotification = CONTEXT.seconds;
    callAction(ACTION.LAUNCH_NOTIFICATION, {
        type: NOTIFICATION_TYPE.DEFAULT,
        context: NOTIFICATION_CONTEXT.POI,
        params: { node_pid: pid }
    });
    callAction(ACTION.VIBRATE);
    callAction(ACTION.PLAY_SOUND);
}
