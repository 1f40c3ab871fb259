/*
 * Marks GPS as started in the JS context repository whenever a START_GPS action arrives, ignoring
 * the action content.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

public class StartingGpsActionHandler extends NoOpCalvazaActionHandler {
    private final JsContextRepository jsContextRepository;

    public StartingGpsActionHandler(final JsContextRepository jsContextRepository) {
        this.jsContextRepository = jsContextRepository;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        if (actionName == ActionName.START_GPS) {
            // Only sets the flag to true; this handler never clears it.
            jsContextRepository.isGpsStarted(true);
        }
    }
}
