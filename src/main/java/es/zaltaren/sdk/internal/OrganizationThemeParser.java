/*
 * Turns an organization theme JSON object into an OrganizationTheme through its Builder. The name
 * and uuid are read strictly. Colors, logo path, id and custom fields are optional and fall back
 * to null or an empty map. The nested colors object is serialized back to text and handed to
 * colorsParser.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.model.organization.ThemeColors;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrganizationThemeParser implements JsonModelParser<OrganizationTheme> {

    public ThemeColorsParser colorsParser = new ThemeColorsParser();

    /** @noinspection unused*/
    public static OrganizationThemeBuilder sharedParser = new OrganizationThemeBuilder();

    @Override
    public OrganizationTheme fromJson(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when either key is absent, so both keys are required.
        String organizationName = jsonObject.getString("organization_name");
        String organizationUuid = jsonObject.getString("organization_uuid");
        JSONObject colorsJson = jsonObject.optJSONObject("colors");
        ThemeColors colors = colorsJson == null ? null : (ThemeColors) colorsParser.parse(colorsJson.toString());
        // An explicit null, a missing key or an empty string all leave the logo as null.
        String logoPathField = jsonObject.isNull("logo_path") ? "" : jsonObject.optString("logo_path", "");
        URL logoPath =  logoPathField.isEmpty() ? null : new URL(logoPathField);
        String identifier = jsonObject.isNull("id") ? null : jsonObject.optString("id", null);
        JSONArray customFieldsArray = jsonObject.optJSONArray("custom_fields");
        Map<String, String> customFields = new HashMap<>();
        if (customFieldsArray != null) {
            for (int i = 0; i < customFieldsArray.length(); i++) {
                // Each entry must be an object with string key and value fields. When a key
                // repeats, the last value wins: two entries with key "a" leave only the second.
                JSONObject jsonObj = (JSONObject) customFieldsArray.get(i);
                customFields.put(jsonObj.getString("key"), jsonObj.getString("value"));
            }
        }
        return new OrganizationTheme.Builder()
                .organizationName(organizationName)
                .organizationUuid(organizationUuid)
                .themeColors(colors)
                .logo(logoPath)
                .identifier(identifier)
                .customFields(customFields)
                .build();
    }
}
