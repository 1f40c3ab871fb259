/*
 * Static JSON and string helpers; Companion is an empty holder.
 */
package es.zaltaren.sdk.internal;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

  public static final Companion companion = new Companion();

  /**
   * value must be non-null; e.g. "a,,b," gives [a, "", b, ""]; the returned list is fixed-size, so
   * adding or removing elements fails.
   */
  public static final Collection<String> splitCsv(String value) {
    // Splits on commas, keeping empty parts, trailing ones included.
    return java.util.Arrays.asList(value.split(",", -1));
  }

  /**
   * Flattens a JSON object string into string pairs; non-string values, nested objects included,
   * become their string form, and invalid JSON throws JSONException.
   */
  public static final Map<String, String> jsonToMap(String json) throws JSONException {
    JSONObject jsonObject = new JSONObject(json);
    HashMap<String, String> map = new HashMap<>();
    Iterator<String> keys = jsonObject.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      String value = jsonObject.optString(key);
      map.put(key, value);
    }
    return map;
  }

  public static final class Companion {
  }
}
