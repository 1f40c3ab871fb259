/*
 * Reacts to a single configured ActionName by loading per-tour node data for the content's "pid"
 * value and calling a named JavaScript function with it. The data map is written as a JS object
 * literal with escaped keys and values produced by a converter, followed by the content's "info"
 * value as a JS string or null. Subclasses supply only the action name and the function name.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.List;
import java.util.Map;

public class LoadingNodeDataActionHandler<E> extends NoOpCalvazaActionHandler {

    private final JsEngine jsEngine;
    private final Converter<String, Map<String, List<E>>> tourIdToDataConverter;
    private final Converter<List<E>, String> dataToJsonConverter;
    private final ActionName actionName;
    /**
     * Name of the JavaScript function written at the start of the generated call.
     */
    private final String function;

    public LoadingNodeDataActionHandler(final JsEngine jsEngine,
                                        final Converter<String, Map<String,List<E>>> tourIdToDataConverter,
                                        final Converter<List<E>, String> dataToJsonConverter,
                                        final ActionName actionName,
                                        final String function) {
        this.jsEngine = jsEngine;
        this.tourIdToDataConverter = tourIdToDataConverter;
        this.dataToJsonConverter = dataToJsonConverter;
        this.actionName = actionName;
        this.function = function;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        // Reacts only to its own action name, and null content is ignored.
        if (this.actionName == actionName && content != null) {
            String tourId = content.get("pid");

            // A missing or empty "pid" skips the load.
            if (!StringUtils.isEmptyOrNull(tourId)) {
                Map<String, List<E>> nodeData = tourIdToDataConverter.convert(tourId);

                if (nodeData != null) {
                    // For data {"t1": [b1]} and info "x" with function BEACONS_INIT, the generated
                    // call is BEACONS_INIT({"t1": <json of [b1]>}, "x"); an empty map gives
                    // BEACONS_INIT({}, "x").
                    StringBuilder sb = new StringBuilder(function)
                            .append("({");
                    boolean first = true;

                    for (String iteratedTourId : nodeData.keySet()) {
                        if (first) {
                            first = false;
                        } else {
                            sb.append(", ");
                        }

                        // Keys are escaped before they go inside quotes, but the converter's JSON
                        // is appended unchanged, so it must already be a valid JS expression. Key
                        // order follows the map's own iteration order.
                        sb.append("\"").append(escapeJsString(iteratedTourId)).append("\": ")
                            .append(dataToJsonConverter.convert(nodeData.get(iteratedTourId)));
                    }

                    String info = content.get("info");

                    sb.append("}, ");

                    // A missing "info" becomes the JS literal null rather than a quoted string.
                    if (info == null) {
                        sb.append("null");
                    } else {
                        sb.append("\"")
                          .append(escapeJsString(info))
                          .append("\"");
                    }

                    sb.append(");");
                    jsEngine.evaluate(sb.toString());
                }
            }
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if (c == '"' || c == '\\' || c == '\'') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }
}
