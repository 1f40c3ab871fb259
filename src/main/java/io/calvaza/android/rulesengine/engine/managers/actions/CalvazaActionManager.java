/*
 * Turns raw rule action strings of the form NAME^CONTENT into calls on a single
 * CalvazaActionHandler. It checks the format, maps the name to an ActionName, and converts the
 * JSON content to a string map. Each malformed or unrecognized action goes to onInvalidAction with
 * the raw string.
 */
package io.calvaza.android.rulesengine.engine.managers.actions;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsFunction;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

public class CalvazaActionManager implements JsFunction<String, String> {

    /**
     * Requires one or more word characters, then a caret, then anything for the rest of the
     * string; "LOAD_TOUR^{}" matches, while "^x", "LOAD_TOUR" and content containing a line break
     * do not.
     */
    private static final String VALID_ACTION_REGEXP = "[\\w]+\\^.*";
    private final CalvazaActionHandler handler;
    private final Converter<String, Map<String, String>> jsonToStringMapConverter;

    public CalvazaActionManager(final CalvazaActionHandler handler,
                              Converter<String, Map<String, String>> jsonToStringMapConverter) {
        this.handler = handler;
        this.jsonToStringMapConverter = jsonToStringMapConverter;
    }

    /**
     * Parse the action strings found in the rules, e.g. `ACTION_NAME^ACTION_CONTENT` and notify the
     * {@link CalvazaActionHandler}
     * @param action an action string, e.g. `ACTION_NAME^ACTION_CONTENT`, may be null
     * @return null
     */
    @Override
    public String apply(String action) {
        if (action != null && action.matches(VALID_ACTION_REGEXP)) {
            // Every caret splits the string, so only the text between the first and second caret
            // ends up in parts[1].
            String[] parts = action.split("\\^");
            ActionName actionName = ActionName.actionFor(parts[0]);
            // For "LOAD_TOUR^" the split drops the trailing empty piece, leaving one part, so the
            // content defaults to an empty JSON object.
            String content = parts.length > 1 ? parts[1] : "{}";

            if (actionName == ActionName.UNKNOWN) {
                // The whole raw string is reported, not just the name part.
                handler.onInvalidAction(action);
            } else {
                handler.onActionCalled(actionName, jsonToStringMapConverter.convert(content));
            }
        } else {
            handler.onInvalidAction(action);
        }

        return null;
    }
}
