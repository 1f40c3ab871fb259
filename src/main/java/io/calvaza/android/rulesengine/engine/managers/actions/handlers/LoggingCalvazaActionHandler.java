/*
 * Writes every valid action, with its content map, to the info log, and every invalid action
 * string to the warning log, under the engine's log tag.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.util.Log;

import io.calvaza.android.rulesengine.CalvazaEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Map;

public class LoggingCalvazaActionHandler implements CalvazaActionHandler {

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        // The content map is logged through its own string form, on a second line.
        Log.i(CalvazaEngine.TAG, "Action called: " + actionName.name());
        Log.i(CalvazaEngine.TAG, "      content: " + content);
    }

    @Override
    public void onInvalidAction(String actionName) {
        // The raw action string is logged as received, which can be null.
        Log.w(CalvazaEngine.TAG, "Invalid action: " + actionName);
    }
}
