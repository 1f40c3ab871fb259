/*
 * Looks up the search icon usage for a POI by handing its id straight to the shared JavaScript
 * bridge and returning the bridge's answer unchanged, with no caching.
 */
package io.calvaza.app.converters.js;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsContextBridge;

public class PidToSearchIconUsageConverter implements Converter<String, String> {

    private final JsContextBridge jsContextBridge;

    public PidToSearchIconUsageConverter(JsContextBridge jsContextBridge) {
        this.jsContextBridge = jsContextBridge;
    }

    @Override
    public String convert(String sourceObject) {
        return jsContextBridge.getSearchPoiIconUsage(sourceObject);
    }
}
