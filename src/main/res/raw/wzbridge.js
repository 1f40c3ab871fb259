// The way between the scripts and the app. callAction sends an action through the bound callNative
// function as "name^{json content}"; the functions below answer the app's questions
// (JsCoreContextBridge, JsCoreTourConfiguration), from the configurations the scenario gives.

function callAction(name, content) {
    callNative(name + "^" + JSON.stringify(content || {}));
}

function isAlive() {
    return true;
}

function GET_TOUR_CONFIGURATION(tourId) {
    return tourConfiguration(CONTEXT.tours[tourId] || { pid: tourId });
}

function GET_POI_CONFIGURATION(pid) {
    return poiConfiguration(CONTEXT.pois[pid] || { pid: pid });
}

function TOUR_MAIN_ACTION_TYPE(pid) { return GET_TOUR_CONFIGURATION(pid).mainActionType; }
function POI_MAIN_ACTION_TYPE(pid) { return GET_POI_CONFIGURATION(pid).mainActionType; }
function IS_POI_BOOKMARKABLE(pid) { return GET_POI_CONFIGURATION(pid).bookmarkable; }
function IS_POI_SHAREABLE(pid) { return GET_POI_CONFIGURATION(pid).shareable; }
function POI_LIST_VISIBLE(pid) { return GET_POI_CONFIGURATION(pid).listVisible; }
function POI_MAP_VISIBLE(pid) { return GET_POI_CONFIGURATION(pid).mapVisible; }
function SEARCH_POI_VISIBLE(pid) { return GET_POI_CONFIGURATION(pid).searchVisible; }
function RELATIVE_POI_VISIBLE(pid) { return GET_POI_CONFIGURATION(pid).relativeVisible; }
function POI_LIST_ICON_USAGE(pid) { return GET_POI_CONFIGURATION(pid).listIconUsage; }
function POI_MAP_ICON_USAGE(pid) { return GET_POI_CONFIGURATION(pid).mapIconUsage; }
function SEARCH_POI_ICON_USAGE(pid) { return GET_POI_CONFIGURATION(pid).searchIconUsage; }
function RELATIVE_POI_ICON_USAGE(pid) { return GET_POI_CONFIGURATION(pid).relativeIconUsage; }
function POI_MAP_MARKER_USAGE(pid) { return GET_POI_CONFIGURATION(pid).mapMarkerUsage; }
function POI_MAP_SELECTED_MARKER_USAGE(pid) { return GET_POI_CONFIGURATION(pid).mapSelectedMarkerUsage; }

function POI_NEXT_POI_VISIBLE(pid) { return nextPoi(pid) !== null; }
function POI_PREVIOUS_POI_VISIBLE(pid) { return previousPoi(pid) !== null; }
