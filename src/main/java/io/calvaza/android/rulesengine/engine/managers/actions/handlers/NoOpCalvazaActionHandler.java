/*
 * Provides empty implementations of both action callbacks, so concrete handlers can override only
 * the action they react to and silently ignore everything else, including invalid actions.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Map;

public class NoOpCalvazaActionHandler implements CalvazaActionHandler {
    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
    }

    @Override
    public void onInvalidAction(String actionName) {
    }
}
