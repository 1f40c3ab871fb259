// What the scripts know of the app. The app fills it through the *_INIT functions, answering the
// loadTourset, loadTour and loadBeacons actions; "info" is the value the action carried.

var CONTEXT = {
    tours: {},          // pid -> { pid, tags, format }
    tourId: null,       // the tour that was loaded last
    pois: {},           // pid -> { pid, title, index, description, aspects, tags, assets, areas, hasParent }
    beacons: {},        // poi pid -> [ { identifier, radius } ]
    geolocations: {},   // poi pid -> [ { latitude, longitude, radius, level } ]
    notified: {},       // poi pid -> second of its notification
    lastNotification: null,
    seconds: 0          // seconds since the engine was loaded
};

function TOURS_INIT(tours, info) {
    CONTEXT.tours = tours;
    onContextLoaded(info);
}

function POIS_INIT(pois, info) {
    CONTEXT.pois = pois;
    CONTEXT.notified = {};
    onContextLoaded(info);
}

function BEACONS_INIT(beacons, info) {
    CONTEXT.beacons = beacons;
    onContextLoaded(info);
}

function GEOLOCATIONS_INIT(geolocations, info) {
    CONTEXT.geolocations = geolocations;
    onContextLoaded(info);
}
