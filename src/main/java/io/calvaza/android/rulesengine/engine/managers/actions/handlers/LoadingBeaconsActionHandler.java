/*
 * Binds the generic node-data loader to LOAD_BEACONS actions, so beacon lists for a tour are
 * serialised and passed to the JavaScript function BEACONS_INIT.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.model.Beacon;

import java.util.List;
import java.util.Map;

public class LoadingBeaconsActionHandler extends LoadingNodeDataActionHandler<Beacon> {
    public LoadingBeaconsActionHandler(final JsEngine jsEngine,
                                       final Converter<String, Map<String, List<Beacon>>> tourIdToDataConverter,
                                       final Converter<List<Beacon>, String> dataToJsonConverter) {
        // The action name decides when the handler reacts, and the string is the name of the
        // JavaScript function it calls.
        super(jsEngine,
              tourIdToDataConverter,
              dataToJsonConverter,
              ActionName.LOAD_BEACONS,
              "BEACONS_INIT");
    }
}
