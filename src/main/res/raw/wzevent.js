// Events: the scenario gives one rule per event name with ON, and one per "info" value of a load
// action with ON_LOADED. The app calls APP_START once the scripts are loaded, NEW_EVENT for each
// event it sends and execAtEachSeconds every second.

var EVENT_RULES = {};
var LOADED_RULES = {};

function ON(eventName, rule) {
    EVENT_RULES[eventName] = rule;
}

function ON_LOADED(info, rule) {
    LOADED_RULES[info] = rule;
}

function APP_START() {
    log("scenario started");
}

function NEW_EVENT(eventName, args) {
    var rule = EVENT_RULES[eventName];
    if (rule) {
        rule(args || {});
    } else {
        log("no rule for event " + eventName);
    }
}

function onContextLoaded(info) {
    var rule = LOADED_RULES[infoValue(info)];
    if (rule) {
        rule();
    }
}

function execAtEachSeconds(seconds) {
    CONTEXT.seconds = seconds;
}
