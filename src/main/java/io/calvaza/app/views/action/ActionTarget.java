/*
 * Maps each action button kind to the prefix of its UI configuration keys and to the rules-engine
 * event it fires; views pick a kind by its position in the enum.
 */
package io.calvaza.app.views.action;

import io.calvaza.android.rulesengine.engine.constants.EventName;

public enum ActionTarget {

    TOUR("tours", EventName.EVENT_TOUR_MAIN_ACTION),
    POI("pois", EventName.EVENT_POI_MAIN_ACTION);

    private final String uiKey;
    private final EventName eventName;

    ActionTarget(String uiKey, EventName eventName) {
        this.uiKey = uiKey;
        this.eventName = eventName;
    }

    public static ActionTarget actionTargetFrom(int i) {
        // Index 0 is TOUR and 1 is POI; any other index throws ArrayIndexOutOfBoundsException.
        return values()[i];
    }

    public EventName jsEventName() {
        return eventName;
    }

    public String uiKey() {
        // For TOUR this yields "template.mobile2.tours.detail.screen.action.", to which callers
        // append a page type or "default" and a setting name.
        return "template.mobile2." + uiKey + ".detail.screen.action.";
    }

}
