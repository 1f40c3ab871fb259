/*
 * Turns one JSON object into a PoiCategory, covering identifier, code, base64 and URL icons, the
 * public flag, custom key/value fields and a localized name. A missing or JSON-null field becomes
 * null for id, code and URLs, and an empty string for base64 icons and the name. A null input
 * yields null.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoiCategoryParser implements JsonModelParser {

    private static final String ICON_EMPTY_STRING = "";

    public PoiCategoryParser() {
    }

    @Override
    public Object fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // isNull is true both for a missing key and for JSON null, so the ternaries keep either
        // case from reaching optString.
        PoiCategory.Builder poiCategoryBuilder = new PoiCategory.Builder()
                .identifier(json.isNull("id") ? null : json.optString("id", null))
                .code(json.isNull("code") ? null : json.optString("code", null))
                .unselectedIconBase64(json.isNull("icon_base64") ? ICON_EMPTY_STRING : json.optString("icon_base64", ICON_EMPTY_STRING))
                .selectedIconBase64(json.isNull("selected_icon_base64") ? ICON_EMPTY_STRING : json.optString("selected_icon_base64", ICON_EMPTY_STRING));
        String unselectedIconUrl = json.isNull("icon_url") ? null : json.optString("icon_url", null);
        if (unselectedIconUrl != null) {
            poiCategoryBuilder.unselectedIcon(new URL(unselectedIconUrl));
        }
        String selectedIconUrl = json.isNull("selected_icon_url") ? null : json.optString("selected_icon_url", null);
        // The selected icon URL is set only when the key is present and not null, the same rule as
        // for the unselected icon above.
        if (!json.isNull("selected_icon_url")) {
            poiCategoryBuilder.selectedIcon(new URL(selectedIconUrl));
        }
        // When "public" is missing or null, isPublic is never called and the builder keeps its own
        // default.
        if (!json.isNull("public")) {
            poiCategoryBuilder.isPublic(json.optBoolean("public"));
        }
        // Falls back to name_en when "name" is missing, null or empty. For example, {"name": "",
        // "name_en": "Shops"} yields "Shops".
        String name = json.isNull("name") ? ICON_EMPTY_STRING : json.optString("name", ICON_EMPTY_STRING);
        if (name.isEmpty()) {
            name = json.isNull("name_en") ? ICON_EMPTY_STRING : json.optString("name_en", ICON_EMPTY_STRING);
        }
        try {
            // Each element needs string "key" and "value" entries, and a repeated key keeps its
            // last value. Any JSONException skips the whole map, so customFields stays unset even
            // for entries already read.
            if (json.has("custom_fields")) {
                JSONArray jsonCustomFields = json.getJSONArray("custom_fields");
                Map<String, String> customFields = new HashMap<>();
                if (jsonCustomFields != null) {
                    for (int i = 0; i < jsonCustomFields.length(); i++) {
                        JSONObject object = (JSONObject) jsonCustomFields.get(i);
                        customFields.put(object.getString("key"), object.getString("value"));
                    }
                }
                poiCategoryBuilder.customFields(customFields);
            }
        } catch (JSONException e) {
            // Malformed custom fields are ignored.
        }

        // Translations are keyed by three-letter ISO 639-2 codes, "eng" and "spa", and the
        // resolved name serves as the default text.
        poiCategoryBuilder.name(
                new I18nString.Builder(name)
                        .put(Locale.ENGLISH.getISO3Language(), json.isNull("name_en") ? null : json.optString("name_en", null))
                        .put(new Locale("es").getISO3Language(), json.isNull("name_es") ? null : json.optString("name_es", null))
                        .build());
        return poiCategoryBuilder.build();
    }

}
