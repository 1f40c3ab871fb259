/*
 * Handles LOAD_TOUR actions. It records the tour id from the content's "pid" value, loads that
 * tour's points of interest, and evaluates a POIS_INIT call in the JavaScript engine. Each POI is
 * converted to a JSON fragment, and the fragments are joined inside one object literal, followed
 * by the content's "info" value as an escaped string.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.model.Poi;

import java.util.List;
import java.util.Map;

public class LoadingTourActionHandler extends NoOpCalvazaActionHandler {

    private final JsEngine jsEngine;
    private final Converter<String, List<Poi>> tourIdToPoiListConverter;
    private final Converter<Poi, String> poiToJsonConverter;
    private final JsContextRepository jsContextRepository;

    public LoadingTourActionHandler(final JsEngine jsEngine,
                                    final Converter<String, List<Poi>> tourIdToPoiListConverter,
                                    final Converter<Poi, String> poiToJsonConverter,
                                    final JsContextRepository jsContextRepository) {
        this.jsEngine = jsEngine;
        this.tourIdToPoiListConverter = tourIdToPoiListConverter;
        this.poiToJsonConverter = poiToJsonConverter;
        this.jsContextRepository = jsContextRepository;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        // Only LOAD_TOUR with non-null content is handled.
        if (actionName == ActionName.LOAD_TOUR && content != null) {
            String tourId = content.get("pid");

            if (!StringUtils.isEmptyOrNull(tourId)) {
                // The tour id is stored before the POIs are loaded, so it is recorded even when
                // the converter returns null and no script runs.
                jsContextRepository.setLoadedTourId(tourId);
                List<Poi> pois = tourIdToPoiListConverter.convert(tourId);

                if (pois != null) {
                    // With two POIs converted to a and b and info "x", the result is POIS_INIT({a,
                    // b}, "x"); with no POIs it is POIS_INIT({}, "x").
                    String jsCall = "POIS_INIT({";
                    boolean first = true;

                    List<String> poiDataItems = ListUtils.convertList(pois, poiToJsonConverter);

                    for (String poiData : poiDataItems) {
                        if (first) {
                            first = false;
                        } else {
                            jsCall = jsCall + ", ";
                        }

                        // Each converted POI string is placed directly between the braces, so the
                        // fragments together form the object literal's members.
                        jsCall = jsCall + poiData;
                    }

                    String info = content.get("info");

                    jsCall = jsCall + "}, ";
                    jsCall = jsCall + "\"";
                    // A missing "info" is passed through String.valueOf, so the script receives
                    // the quoted text "null", not the JS null literal.
                    jsCall = jsCall + escapeJsString(info);
                    jsCall = jsCall + "\"";
                    jsCall = jsCall + ");";
                    jsEngine.evaluate(jsCall);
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
