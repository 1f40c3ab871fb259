/*
 * Builds ThemeColors from a JSON object by reading seven color keys. Each key becomes a string
 * prefixed with "#", or null.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.organization.ThemeColors;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeColorsParser implements JsonModelParser {

    public final String optColor(JSONObject json, String key) throws JSONException {
        // optString gives an empty string for a missing key, so a missing or empty value becomes
        // null. For example, "ff0000" becomes "#ff0000".
        String value = json.optString(key);
        if (value.isEmpty()) {
            return null;
        }
        return "#".concat(value);
    }

    @Override
    public Object fromJson(JSONObject json) throws JSONException {
        String primary = optColor(json, "primary");
        String secondary = optColor(json, "secondary");
        String success = optColor(json, "success");
        String warning = optColor(json, "warning");
        String danger = optColor(json, "danger");
        String info = optColor(json, "info");
        String default_ = optColor(json, "default");

        return new ThemeColors(primary, secondary, success, warning, danger, info, default_);
    }
}
