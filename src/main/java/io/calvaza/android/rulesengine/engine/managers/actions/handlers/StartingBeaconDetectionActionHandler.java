/*
 * Marks beacon detection as started in the JS context repository whenever a START_BEACON_DETECTION
 * action arrives, ignoring the action content.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

public class StartingBeaconDetectionActionHandler extends NoOpCalvazaActionHandler {
    private final JsContextRepository jsContextRepository;

    public StartingBeaconDetectionActionHandler(final JsContextRepository jsContextRepository) {
        this.jsContextRepository = jsContextRepository;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        if (actionName == ActionName.START_BEACON_DETECTION) {
            // Only sets the flag to true; nothing in this handler ever resets it.
            jsContextRepository.isBeaconDetectionStarted(true);
        }
    }
}
