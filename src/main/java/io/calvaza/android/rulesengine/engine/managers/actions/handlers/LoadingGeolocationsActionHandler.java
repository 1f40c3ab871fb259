/*
 * Binds the generic node-data loader to LOAD_GEOLOCATIONS actions, so area lists for a tour are
 * serialised and handed to the JavaScript function GEOLOCATIONS_INIT.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.model.Area;

import java.util.List;
import java.util.Map;

public class LoadingGeolocationsActionHandler extends LoadingNodeDataActionHandler<Area> {
    public LoadingGeolocationsActionHandler(final JsEngine jsEngine,
                                            final Converter<String, Map<String, List<Area>>> tourIdToDataConverter,
                                            final Converter<List<Area>, String> dataToJsonConverter) {
        // The action name selects when the handler reacts, and the string names the JavaScript
        // function it calls.
        super(jsEngine,
              tourIdToDataConverter,
              dataToJsonConverter,
              ActionName.LOAD_GEOLOCATIONS,
              "GEOLOCATIONS_INIT");
    }
}
