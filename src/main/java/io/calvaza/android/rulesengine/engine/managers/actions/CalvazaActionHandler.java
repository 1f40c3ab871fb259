package io.calvaza.android.rulesengine.engine.managers.actions;

import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

/**
 * This interface is composed of two callbacks: one for known actions found in the rules,
 * one for actions whose name isn't recognized by the engine.
 */
public interface CalvazaActionHandler {
    /**
     * Called when a known action is found in the rules
     *
     * @param actionName the action found in rule data
     * @param content the action's JSON content converted to a string map
     */
    void onActionCalled(ActionName actionName, Map<String, String> content);

    /**
     * Called when an action not recognized by the engine is found,
     * e.g. {@link ActionName#UNKNOWN}
     *
     * @param actionName the raw action string, may be null.
     */
    void onInvalidAction(String actionName);
}
