/*
 * Fans each callback out to a fixed list of handlers, so one action can drive several independent
 * behaviours through a single CalvazaActionHandler.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CompositeCalvazaActionHandler implements CalvazaActionHandler {
    private final List<CalvazaActionHandler> handlers;

    /**
     * Private constructor, so instances come only from the varargs factory below.
     */
    private CompositeCalvazaActionHandler(final List<CalvazaActionHandler> handlers) {
        this.handlers = handlers;
    }

    public static CalvazaActionHandler compositeCalvazaActionHandler(final CalvazaActionHandler... handlers) {
        // Arrays.asList gives a fixed-size list backed by the argument array, so handlers cannot
        // be added or removed after creation.
        return new CompositeCalvazaActionHandler(Arrays.asList(handlers));
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> dataMap) {
        // Handlers run in the order they were passed; an exception from one stops the loop, so the
        // later handlers are not called.
        for (CalvazaActionHandler handler : handlers) {
            handler.onActionCalled(actionName, dataMap);
        }
    }

    @Override
    public void onInvalidAction(String actionName) {
        for (CalvazaActionHandler handler : handlers) {
            handler.onInvalidAction(actionName);
        }
    }
}
