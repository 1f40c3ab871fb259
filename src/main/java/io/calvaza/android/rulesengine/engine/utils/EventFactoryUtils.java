/*
 * Builds small parameter maps whose string values are wrapped in double quotes, each keyed by a
 * fixed name such as "pid" or "language".
 */
package io.calvaza.android.rulesengine.engine.utils;

import java.util.HashMap;
import java.util.Map;

public class EventFactoryUtils {
    public static void addAdvertisementToParams(Map<String, String> params, String advertisement) {
        // A null advertisement still puts the key in the map, mapped to null rather than left out;
        // otherwise "abc" is stored as "\"abc\"".
        params.put("showAdvertisement", advertisement != null ? ("\"" + advertisement + "\"") : null);
    }

    public static Map<String, String> paramWithAdvertisement(String advertisement) {
        HashMap<String, String> params = new HashMap<String, String>();
        addAdvertisementToParams(params, advertisement);
        return params;
    }

    public static Map<String, String> paramWithLanguage(String language) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("language", language != null ? ("\"" + language + "\"") : null);
        return params;
    }
    
    /**
     * Unlike the advertisement and language helpers, null is not special-cased here, so a null pid
     * is stored as the quoted text "null"; paramWithUri behaves the same way.
     */
    public static Map<String, String> paramWithPid(String pid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", "\"" + pid + "\"");
        return params;
    }
    
    public static Map<String, String> paramWithUri(String uri) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uri", "\"" + uri + "\"");
        return params;
    }
}
